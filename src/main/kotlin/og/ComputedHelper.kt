/*
 * Builds a ComputedValue from the ads of a preview's ad list, keeping their order.
 */
package og

import uf.ComputedValue
import vd.TaxonomyNodePreview

object ComputedHelper {
    fun create(preview: TaxonomyNodePreview): ComputedValue = ComputedValue(preview.adList.map { it.ad })
}
