/*
 * Reads one client element into a Client, walking its direct children once and sending each to a
 * setter by tag name. Text fields are copied as they are, while the balance, dates and flags go
 * through the BaseXmlParser converters. The two identifier fields go through their domain
 * factories, and HomeLocation and ClientCreditCard are read by their own parsers. Unknown children
 * are skipped with their subtrees. One shared instance serves both single reads and every
 * ListParser returned by getListParser.
 */
package lorrenor.parsers;

import com.weldaza.fma.core.domain.SubscriberClientCheckInId;
import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.model.Client;

import org.xmlpull.v1.XmlPullParser;

public class ClientParser extends BaseXmlParser<Client> {
    private static final ClientParser instance = new ClientParser();
    /**
     * Each call wraps the shared instance in a new ListParser, which is how
     * AddOrUpdateClientParser, ClassDataParser and ClassScheduleParser read their Clients lists.
     */
    public static ListParser<Client> getListParser() {
        return new ListParser<Client>(instance);
    }
    public static ClientParser getInstance() {
        return instance;
    }

    /**
     * Both require checks in read use this name, so a subclass that overrides it reads the same
     * child layout under a different element name.
     */
    protected String getElementName() {
        return "Client";
    }

    @Override
    public Client read(XmlPullParser parser) throws Exception {
        // The parser must start on the element's start tag, or require throws
        // XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, null, getElementName());

        Client client = new Client();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            switch (name) {
                case "AccountBalance":
                    // parseDouble gives null for empty text and throws NumberFormatException for
                    // non-numeric text, so a malformed balance aborts the read of the whole
                    // client.
                    client.setAccountBalance(parseDouble(readText(parser)));
                    break;
                case "Action":
                    client.setAction(readText(parser));
                    break;
                case "AddressLine1":
                    client.setAddressLine1(readText(parser));
                    break;
                case "AddressLine2":
                    client.setAddressLine2(readText(parser));
                    break;
                case "BirthDate":
                    client.setBirthDate(parseDate(readText(parser)));
                    break;
                case "City":
                    client.setCity(readText(parser));
                    break;
                case "Country":
                    client.setCountry(readText(parser));
                    break;
                case "Email":
                    client.setEmail(readText(parser));
                    break;
                case "EmailOptIn":
                    // EmailOptIn is stored as raw text and is not passed through parseBoolean like
                    // the other flags.
                    client.setEmailOptIn(readText(parser));
                    break;
                case "EmergencyContactInfoRelationship":
                    client.setEmergencyContactInfoRelationship(readText(parser));
                    break;
                case "EmergencyContactInfoName":
                    client.setEmergencyContactInfoName(readText(parser));
                    break;
                case "EmergencyContactInfoEmail":
                    client.setEmergencyContactInfoEmail(readText(parser));
                    break;
                case "EmergencyContactInfoPhone":
                    client.setEmergencyContactInfoPhone(readText(parser));
                    break;
                case "FirstName":
                    client.setFirstName(readText(parser));
                    break;
                case "Gender":
                    client.setGender(readText(parser));
                    break;
                case "HomePhone":
                    client.setHomePhone(readText(parser));
                    break;
                case "HomeLocation":
                    client.setHomeLocation(HomeLocationParser.getInstance().read(parser));
                    break;
                case "ID":
                    // ID and UniqueID are turned into two distinct domain id types, each by its
                    // own factory, from the raw text.
                    client.setId(SubscriberClientCheckInId.Factory.fromString(readText(parser)));
                    break;
                case "UniqueID":
                    client.setUniqueId(SubscriberClientId.Factory.fromString(readText(parser)));
                    break;
                case "Inactive":
                    client.setInactive(parseBoolean(readText(parser)));
                    break;
                case "IsProspect":
                    client.setProspect(parseBoolean(readText(parser)));
                    break;
                case "LastName":
                    client.setLastName(readText(parser));
                    break;
                case "LiabilityRelease":
                    client.setLiabilityRelease(parseBoolean(readText(parser)));
                    break;
                case "MiddleName":
                    client.setMiddleName(readText(parser));
                    break;
                case "MobilePhone":
                    client.setMobilePhone(readText(parser));
                    break;
                case "Password":
                    client.setPassword(readText(parser));
                    break;
                case "PhotoURL":
                    client.setPhotoURL(readText(parser));
                    break;
                case "PostalCode":
                    client.setPostalCode(readText(parser));
                    break;
                case "ReferredBy":
                    client.setReferredBy(readText(parser));
                    break;
                case "Messages":
                    // Messages may contain only string children; readStringList throws on any
                    // other name.
                    client.setMessages(readStringList(parser, "string"));
                    break;
                case "ClientCreditCard":
                    client.setClientCreditCard(ClientCreditCardParser.getInstance().read(parser));
                    break;
                case "State":
                    client.setState(readText(parser));
                    break;
                case "Username":
                    client.setUsername(readText(parser));
                    break;
                case "WorkPhone":
                    client.setWorkPhone(readText(parser));
                    break;
                default:
                    // Skipping leaves the parser on the unknown child's end tag, so the loop's
                    // next nextTag reaches the following sibling or the client's end tag.
                    skip(parser);
                    break;
            }
        }

        // Confirms the loop ended on this element's own end tag. By this point, a repeated child
        // has overwritten any earlier value of its field.
        parser.require(XmlPullParser.END_TAG, null, getElementName());
        return client;
    }
}
