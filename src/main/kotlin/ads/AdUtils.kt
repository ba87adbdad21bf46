/*
 * Ad helpers. isEmpty treats a missing wrapper and an empty-ad placeholder the same way.
 */
package ads

import com.caltano.framework.ads.data.graphql.GraphqlEmptyAd
import com.caltano.framework.data.model.ResolvableAdWrapper

object AdUtils {
    /** Whether a slot's ad shows nothing: none, or an empty ad. */
    fun isEmpty(content: ResolvableAdWrapper?): Boolean = content == null || content.ad is GraphqlEmptyAd
}
