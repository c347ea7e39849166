/*
 * Checks toTabDomain: a server tab whose first flag is true becomes TabClasses with its group ids,
 * and one with every flag false becomes TabLink with its URL as data.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.SubscriberTab
import com.weldaza.fma.core.domain.Tab
import org.junit.Assert.assertEquals
import org.junit.Test

class SubscriberTabMapperTest {

    @Test
    fun aServerTabBecomesTheTabItsFlagNamesAndALinkWhenNoneIsSet() {
        val classes = SubscriberTab(4, "Classes", 0, true, false, false, listOf(1, 2), null).toTabDomain()
        val link = SubscriberTab(9, "Shop", 5, false, false, false, null, "https://shop.example").toTabDomain()

        assertEquals(Tab.TabClasses(tabId = 4, name = "Classes", sortOrder = 0, groupIds = listOf(1, 2)), classes)
        assertEquals(Tab.TabLink(tabId = 9, name = "Shop", sortOrder = 5, data = "https://shop.example"), link)
    }
}
