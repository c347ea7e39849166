/*
 * Reuses LocationParser's field mapping for an element named HomeLocation by overriding only the
 * root tag.
 */
package lorrenor.parsers;

public class HomeLocationParser extends LocationParser {

    private static final HomeLocationParser INSTANCE = new HomeLocationParser();

    public static LocationParser getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getRootTag() {
        return "HomeLocation";
    }
}
