/*
 * Treats a null list as empty when checking for at least one element.
 */
package cardselector;

import java.util.List;

public class ListUtil {

    public  static boolean isNotEmpty(List list) {
        return list != null && list.size() > 0;
    }

}
