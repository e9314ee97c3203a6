/*
 * Callback for the four beans chosen in the card picker. CardSelector calls it only after a
 * product row has been picked.
 */
package cardselector;

import com.torrevan.collectcard.bean.CategoryBean;
import com.torrevan.collectcard.bean.ProductBean;
import com.torrevan.collectcard.bean.ProvinceBean;
import com.torrevan.collectcard.bean.SpuBean;

public interface  CardSelectListener {
    void onSelected(CategoryBean category, SpuBean spu, ProvinceBean province,ProductBean product);
}
