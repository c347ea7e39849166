/*
 * Serializes an AccessToken and reads it back through GsonTokenSerializer, checking that the token
 * and its expiry survive the round trip and that empty stored text is rejected.
 */
package auth.token

import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class GsonTokenSerializerTest {

    private val serializer = GsonTokenSerializer(Gson())

    @Test
    fun storedTokenKeepsItsGrantTimeSoExpiryIsUnchanged() {
        // authTime is fixed in seconds, so expirationMs does not depend on the clock and would
        // change if the round trip lost it.
        val token = AccessToken("access", 3600, "refresh", "openid", "Bearer", authTime = 1_700_000_000L)
        val stored = serializer.serialize(token)
        val restored = serializer.deserialize(stored)
        assertEquals(token, restored)
        assertEquals(token.expirationMs(), restored.expirationMs())
    }

    @Test(expected = IllegalStateException::class)
    fun emptyStorageIsRejected() {
        serializer.deserialize("")
    }
}
