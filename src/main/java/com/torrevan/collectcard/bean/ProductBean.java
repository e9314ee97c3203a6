/*
 * Describes one product offer: its category, face value, id, name, province code, sale price,
 * discount, sort position and spu id. Values are kept as set, with no checks or conversions.
 */
package com.torrevan.collectcard.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {
    /**
     * categoryId : 2
     * faceValue : 50
     * id : 914283
     * name :
     * provinceCode : 0
     * salePrice : 49
     * sklDiscount : 0
     * sort : 0
     * spuId : 1064
     */

    private int categoryId;
    /**
     * faceValue is a whole-number int while salePrice is a Double; the sample pairs face value 50
     * with sale price 49, and this class does no comparison between them.
     */
    private int faceValue;
    private int id;
    private String name;
    private int provinceCode;
    /**
     * Most numeric fields are primitive ints that read 0 when unset, but salePrice and sklDiscount
     * are boxed, so only these two can be null and need a check before arithmetic.
     */
    private Double salePrice;
    private Integer sklDiscount;
    private int sort;
    private int spuId;

    public int getCategoryId() {
        return categoryId;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public Integer getSklDiscount() {
        return sklDiscount;
    }

    public int getSort() {
        return sort;
    }

    public int getSpuId() {
        return spuId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setFaceValue(int faceValue) {
        this.faceValue = faceValue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public void setSklDiscount(Integer sklDiscount) {
        this.sklDiscount = sklDiscount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }
}
