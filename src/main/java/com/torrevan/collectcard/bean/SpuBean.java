/*
 * Describes one spu: image URLs, a name, category and id, sort and scope values, a remarks text,
 * and two pattern strings for card number and card password. The class stores these as given and
 * never compiles or applies the patterns itself.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class SpuBean implements Serializable {
    /**
     * backgroundUrl :
     * brandUrl :
     * brandUrlBig :
     * cardNoExpression : ^[ER/FR/ER/V]{2}[0-9]{13}$
     * cardPwdExpression : ^[0-9ER/FR/ER/V]{5,60}$
     * categoryId : 2
     * id : 1136
     * name : 黄金MM卡
     * onlyCardPwd : 0
     * remarks :
     * sort : 3
     * useScope : 0
     */

    private String backgroundUrl;
    private String brandUrl;
    private String brandUrlBig;
    /**
     * Both expressions are kept as raw text; passing one to java.util.regex.Pattern.compile throws
     * PatternSyntaxException if the text is not a valid pattern.
     */
    private String cardNoExpression;
    private String cardPwdExpression;
    private Integer categoryId;
    private Integer    id;
    private String name;
    /**
     * onlyCardPwd, sort and useScope are boxed Integers, so each may be null when unset. Compare
     * them with equals or after a null check, because == on Integer objects compares references
     * outside the small cached range.
     */
    private Integer onlyCardPwd;
    private String  remarks;
    private Integer sort;
    private Integer  useScope;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public String getBrandUrlBig() {
        return brandUrlBig;
    }

    public String getCardNoExpression() {
        return cardNoExpression;
    }

    public String getCardPwdExpression() {
        return cardPwdExpression;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getOnlyCardPwd() {
        return onlyCardPwd;
    }

    public String getRemarks() {
        return remarks;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getUseScope() {
        return useScope;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    public void setBrandUrlBig(String brandUrlBig) {
        this.brandUrlBig = brandUrlBig;
    }

    public void setCardNoExpression(String cardNoExpression) {
        this.cardNoExpression = cardNoExpression;
    }

    public void setCardPwdExpression(String cardPwdExpression) {
        this.cardPwdExpression = cardPwdExpression;
    }

    public void setCategoryId(Integer  categoryId) {
        this.categoryId = categoryId;
    }

    public void setId(Integer  id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlyCardPwd(Integer  onlyCardPwd) {
        this.onlyCardPwd = onlyCardPwd;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSort(Integer  sort) {
        this.sort = sort;
    }

    public void setUseScope(Integer  useScope) {
        this.useScope = useScope;
    }
}
