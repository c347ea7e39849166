/*
 * Reads one ClientCreditCard element into a ClientCreditCard, copying the text of each known child
 * unchanged and skipping any other child along with its subtree.
 */
package lorrenor.parsers;

import com.weldaza.fma.model.ClientCreditCard;

import org.xmlpull.v1.XmlPullParser;

public class ClientCreditCardParser extends BaseXmlParser<ClientCreditCard> {
    /**
     * The parser keeps no per-parse state, so this single instance is shared by every caller,
     * ClientParser included.
     */
    private static final ClientCreditCardParser instance = new ClientCreditCardParser();
    public static ClientCreditCardParser getInstance() {
        return instance;
    }

    @Override
    public ClientCreditCard read(XmlPullParser parser) throws Exception {
        parser.require(XmlPullParser.START_TAG, null, "ClientCreditCard");
        ClientCreditCard card = new ClientCreditCard();

        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "CardHolder":
                    card.setCardHolder(readText(parser));
                    break;
                case "CardType":
                    card.setCardType(readText(parser));
                    break;
                case "LastFour":
                    card.setLastFour(readText(parser));
                    break;
                // The expiry month and year stay strings with no numeric conversion, so a value
                // such as "07" keeps its leading zero and non-numeric text cannot throw here.
                case "ExpMonth":
                    card.setExpMonth(readText(parser));
                    break;
                case "ExpYear":
                    card.setExpYear(readText(parser));
                    break;
                case "Address":
                    card.setAddress(readText(parser));
                    break;
                case "PostalCode":
                    card.setPostalCode(readText(parser));
                    break;
                default:
                    skip(parser);
                    break;
            }
        }

        // Confirms the parser stopped on the card's own end tag, which is where ClientParser's
        // loop expects it before it calls nextTag.
        parser.require(XmlPullParser.END_TAG, null, "ClientCreditCard");
        return card;
    }
}
