package it.rcs.libraries.inapp.entities.catalog

import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses the catalog's "product" entry, which may be a single object or an array, into a read-only
 * list.
 */
class Catalog(jsonData: JSONObject) {
    companion object {
        const val PRODUCT = "product"
    }

    /**[List] of [Product] that in this catalog the user can buy.*/
    val products: List<Product>

    init {
        val prodObj: JSONObject? = jsonData.optJSONObject(PRODUCT)
        val prods = mutableListOf<Product>()

        // The catalog may hold a single product object or an array of products
        if (prodObj != null) {
            prods.add(Product(prodObj))
        } else {
            // Any other shape under "product", including a missing key, makes getJSONArray throw
            // JSONException.
            val productsArrayData: JSONArray = jsonData.getJSONArray(PRODUCT)
            val arrayLength: Int = productsArrayData.length()
            // The do-while runs its body at least once, so this guard keeps an empty array from
            // reading index 0.
            if(arrayLength > 0) {
                var index = 0
                do {
                    val product = Product(productsArrayData.getJSONObject(index))
                    prods.add(product)
                } while (++index < arrayLength)
            }
        }

        this.products = prods.toList()
    }
}
