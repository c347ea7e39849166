/*
 * Builds SOAP request bodies as XML strings for a client, class and enrollment service by filling
 * placeholder tokens such as {SiteID} in fixed templates. Each public build method collects token
 * values in a map, adds the site id and an optional LocationIDs block through putSiteIds or
 * putSiteAndLocations, and passes the template and map to replacePlaceholders, which swaps each
 * token it finds and drops any it cannot resolve. The nested classes only carry the inputs for
 * these requests. buildClientXml turns a client and an override map into Client child elements,
 * keeping only overrides that differ from the client's current values, and escapeXml encodes text
 * content on the way. The build methods keep no state between calls.
 */
package app.lorrenor.xml;

import app.credentials.SiteLocation;
import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.model.Client;
import com.weldaza.fma.model.ClientCreditCard;
import com.weldaza.fma.model.Location;
import com.weldaza.fma.util.StringHelper;
import logging.Logger2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class providing helper methods to build XML requests string for LorreNor application.
 */
public class LorreNorRequests {

    /**
     * A simple class to hold basic client data for editing client information.
     */
    public static class ClientUpdate {
        /**
         * Base client whose current values decide which overrides are sent; may be null, in which
         * case every override is sent as given.
         */
        private final Client client;
        /**
         * Element name to value pairs written inside the Client element; must be non-null, because
         * buildClientXml copies it unconditionally before pruning matched keys from the copy.
         */
        private final Map<String, String> overrides;

        /**
         * When related value is set here, it overrides whatever value found in the client object passed in.
         * Related XML will be added to the request regardless if the value is already in the client object or not.
         *
         * @param client    the base client object to build the request XML from
         * @param overrides values to override in the client object
         */
        public ClientUpdate(Client client, Map<String, String> overrides) {
            // Both references are stored as given, so later changes to the caller's map or client
            // are seen when the request is built.
            this.client = client;
            this.overrides = overrides;
        }

        /**
         * Static accessor used by the builders in the enclosing class; the result may be null,
         * which they treat as no base client.
         */
        static Client getClient(ClientUpdate update) {
            return update.client;
        }

        public Map<String, String> getOverrides() {
            return overrides;
        }
    }

    /**
     * A simple class to hold data for class enrollment.
     */
    public static class ClassEnrollment {
        /**
         * Each id becomes one int element inside ClassIDs; the array must be non-null, and a null
         * entry is appended as the text null.
         */
        private final Integer[] classIds;
        /**
         * Boxed, but must be non-null when the enrollment request is built, since its toString is
         * called there.
         */
        private final Boolean waitlist;
        /**
         * Written into the SendEmail element as true or false.
         */
        private final boolean sendEmail;

        public ClassEnrollment(Integer[] classIds, Boolean waitlist, boolean sendEmail) {
            this.classIds = classIds;
            this.waitlist = waitlist;
            this.sendEmail = sendEmail;
        }

        public Integer[] getClassIds() {
            return classIds;
        }

        public Boolean getWaitlist() {
            return waitlist;
        }

        public boolean isSendEmail() {
            return sendEmail;
        }
    }

    /**
     * A simple class to hold schedule query data.
     */
    public static class ScheduleQuery {
        /**
         * Single schedule id sent inside ClassScheduleIDs; must be non-null because the builder
         * calls toString on it.
         */
        private final Integer classScheduleId;
        /**
         * Start and end dates must both be non-null; they are formatted as yyyy-MM-dd with no time
         * part.
         */
        private final Date startDate;
        private final Date endDate;

        public ScheduleQuery(Integer classScheduleId, Date startDate, Date endDate) {
            this.classScheduleId = classScheduleId;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public Integer getClassScheduleId() {
            return classScheduleId;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }
    }

    /**
     * Class holding a class range query data.
     */
    public static class ClassQuery {
        /**
         * When set, the classes request filters by this description and lowers the detail level
         * from Full to Basic.
         */
        private final Integer classDescriptionId;
        /**
         * When set, a ClassIDs block holding this single id is added to the request.
         */
        private final Integer classId;
        /**
         * False suppresses the LocationIDs block even when the site location carries a usable
         * location id.
         */
        private final boolean includeLocations;
        private final Date startDate;
        private final Date endDate;
        /**
         * Comma-separated program ids; null omits the ProgramIDs block, otherwise each trimmed
         * part becomes one int element.
         */
        private final String programIds;
        /**
         * Sent as the literal true or false in HideCanceledClasses.
         */
        private final boolean hideCanceled;

        /**
         * Shortcut for a description and date range query with no class id and no program filter.
         */
        public ClassQuery(Integer classDescriptionId, Date startDate, Date endDate, boolean hideCanceled) {
            // Locations are included by default in this shortcut.
            this(classDescriptionId, null, true, startDate, endDate, null, hideCanceled);
        }

        public ClassQuery(Integer classDescriptionId, Integer classId, boolean includeLocations,
                          Date startDate, Date endDate, String programIds, boolean hideCanceled) {
            this.classDescriptionId = classDescriptionId;
            this.classId = classId;
            this.includeLocations = includeLocations;
            this.startDate = startDate;
            this.endDate = endDate;
            this.programIds = programIds;
            this.hideCanceled = hideCanceled;
        }

        public Integer getClassDescriptionId() {
            return classDescriptionId;
        }

        public Integer getClassId() {
            return classId;
        }

        public Date getEndDate() {
            return endDate;
        }

        public String getProgramIds() {
            return programIds;
        }

        public Date getStartDate() {
            return startDate;
        }

        public boolean isHideCanceled() {
            return hideCanceled;
        }

        public boolean isIncludeLocations() {
            return includeLocations;
        }
    }

    /**
     * Class holding query for clients (ie: getClients).
     */
    public static class ClientsQuery {
        /**
         * Optional replacement for the site id of the SiteLocation passed to
         * buildGetClientsRequest; null keeps the original.
         */
        private final String siteId;
        /**
         * Controls whether the clients request also asks for the credit card field.
         */
        private final boolean includeCreditCard;

        /**
         * The argument order differs from the field order: the flag comes first, then the site id.
         */
        public ClientsQuery(boolean includeCreditCard, String siteId) {
            this.includeCreditCard = includeCreditCard;
            this.siteId = siteId;
        }

        /**
         * Returns the site id that takes the place of the SiteLocation's own site id in the
         * clients request, or null to keep it.
         */
        public String getSiteId3() {
            return siteId;
        }

        public boolean isIncludeCreditCard() {
            return includeCreditCard;
        }
    }

    /**
     * Query object for class enrollments.
     */
    public static class EnrollmentQuery {
        /**
         * Start of the enrollment window; the builder derives the end as one calendar year later.
         */
        private final Date startDate;
        private final String programIds;

        public EnrollmentQuery(Date startDate, String programIds) {
            this.startDate = startDate;
            this.programIds = programIds;
        }

        /**
         * Static accessor returning the same value as getStartDate.
         */
        static Date startDateOf(EnrollmentQuery query) {
            return query.startDate;
        }

        public Date getStartDate() {
            return startDate;
        }

        public String getProgramIds() {
            return programIds;
        }
    }

    /**
     * Empty marker class.
     */
    public static class EmptyMarker {

    }

    /**
     * Lazily created singleton holder.
     */
    public static class SharedHolder {
        /**
         * Created on the first getInstance call and reused afterwards.
         */
        private static SharedHolder instance;
        private SharedHolder() {

        }

        /**
         * Returns the single instance, creating it when the field is still null.
         */
        public static SharedHolder getInstance() {
            if (instance == null) {
                instance = new SharedHolder();
            }

            return instance;
        }
    }

    /**
     * Builds the request to add clients to classes.
     *
     * @param siteLocation the application site location
     * @param enrollment   data for enrollment
     * @return the ready enrollment request
     */
    public static String buildAddClientsToClassesRequest(SiteLocation siteLocation, ClassEnrollment enrollment) {
        // Holds the tokens {ClassIDs}, {Waitlist} and {sendEmail}, plus {SiteID} and
        // {OptionalLocationIDs} from putSiteIds.
        HashMap<String, String> replacements = new HashMap<>();
        StringBuilder builder = new StringBuilder();

        // Elements are concatenated with no separators; for ids 4 and 9 the value becomes
        // <int>4</int><int>9</int>. An empty array leaves ClassIDs empty.
        for (Integer id : enrollment.getClassIds()) {
            builder.append("<int>");
            builder.append(id);
            builder.append("</int>");
        }

        replacements.put("{ClassIDs}", builder.toString());
        // Token keys are case-sensitive and must match the template exactly, so this {sendEmail}
        // pairs with the lowercase token inside SendEmail below.
        replacements.put("{Waitlist}", enrollment.getWaitlist().toString());
        replacements.put("{sendEmail}", Boolean.toString(enrollment.isSendEmail()));

        // Also sets {OptionalLocationIDs}, which this template does not contain; extra map entries
        // are ignored because replacement is driven by the tokens found in the template.
        putSiteIds(replacements, siteLocation);

        // RequirePayment is fixed to false and XMLDetail to Full; only the site id, the class ids
        // and the two flags vary.
        return replacePlaceholders("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "\t<soap:Header/>\n" +
                "\t<soap:Body>\n" +
                "\t\t<AddClientsToClasses xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t\t\t<Request>\n" +
                "\t\t\t\t<SourceCredentials>\n" +
                "\t\t\t\t\t<SiteIDs>\n" +
                "\t\t\t\t\t\t<int>{SiteID}</int>\n" +
                "\t\t\t\t\t</SiteIDs>\n" +
                "\t\t\t\t</SourceCredentials>\n" +
                "\t\t\t\t<XMLDetail>Full</XMLDetail>\n" +
                "\t\t\t\t<ClassIDs>{ClassIDs}</ClassIDs>\n" +
                "\t\t\t\t<RequirePayment>false</RequirePayment>\n" +
                "\t\t\t\t<Waitlist>{Waitlist}</Waitlist>\n" +
                "\t\t\t\t<SendEmail>{sendEmail}</SendEmail>\n" +
                "\t\t\t</Request>\n" +
                "\t\t</AddClientsToClasses>\n" +
                "\t</soap:Body>\n" +
                "</soap:Envelope>", replacements);
    }

    /**
     * Builds the client data. This method can be used to add if related client id does not exist or to update the client id if found.
     *
     * @param siteLocation the application site and location ids
     * @param client       the client data to set on the server
     * @return the request xml to pass to the string
     */
    public static String buildAddOrUpdateClientsRequest(SiteLocation siteLocation, ClientUpdate client) {
        // Tokens for this request are {AddOrUpdateAction}, {Client} and the site entries from
        // putSiteIds.
        HashMap<String, String> replacements = new HashMap<>();

        // A null base client yields a null id, which the next line treats as a new client.
        SubscriberClientId uniqueId = ClientUpdate.getClient(client) == null ? null : ClientUpdate.getClient(client).getUniqueId();

        // A missing unique id or one whose value is the empty string both give AddNew; only a
        // non-empty unique id gives Update.
        replacements.put("{AddOrUpdateAction}", uniqueId == null || uniqueId.getValue().isEmpty() ? "AddNew" : "Update");
        // The Client child elements are built first and inserted as one block; replacePlaceholders
        // appends values verbatim and does not scan them for further tokens, so the block's text
        // needs no extra quoting.
        replacements.put("{Client}", buildClientXml(client));

        putSiteIds(replacements, siteLocation);

        // Exactly one Client element is sent per request.
        return replacePlaceholders("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "\t<soap:Body>\n" +
                "\t\t<AddOrUpdateClients xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t\t\t<Request>\n" +
                "\t\t\t\t<SourceCredentials>\n" +
                "\t\t\t\t\t<SiteIDs>\n" +
                "\t\t\t\t\t\t<int>{SiteID}</int>\n" +
                "\t\t\t\t\t</SiteIDs>\n" +
                "\t\t\t\t</SourceCredentials>\n" +
                "\t\t\t\t<XMLDetail>Full</XMLDetail>\n" +
                "\t\t\t\t<UpdateAction>{AddOrUpdateAction}</UpdateAction>\n" +
                "\t\t\t\t<Clients>\n" +
                "\t\t\t\t\t<Client>{Client}</Client>\n" +
                "\t\t\t\t</Clients>\n" +
                "\t\t\t</Request>\n" +
                "\t\t</AddOrUpdateClients>\n" +
                "\t</soap:Body>\n" +
                "</soap:Envelope>", replacements);
    }

    /**
     * Gets the request for querying schedules.
     *
     * @param siteLocation the site and location ids
     * @param query        the schedules query
     * @return the ready request xml string
     */
    public static String buildGetClassSchedulesRequest(SiteLocation siteLocation, ScheduleQuery query) {
        HashMap<String, String> replacements = new HashMap<>();

        // A fresh formatter per call, since SimpleDateFormat holds mutable state; Locale.US keeps
        // the digits ASCII, and formatting uses the default time zone.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Only the date part is sent; the time of day in the query's dates is dropped.
        replacements.put("{StartDateTime}", formatter.format(query.getStartDate()));
        replacements.put("{EndDateTime}", formatter.format(query.getEndDate()));
        // Placed inside a single int element in ClassScheduleIDs; a null id throws here.
        replacements.put("{ClassScheduleID}", query.getClassScheduleId().toString());

        putSiteIds(replacements, siteLocation);

        return replacePlaceholders("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t<soapenv:Header/>\n" +
                "\t<soapenv:Body>\n" +
                "\t\t<GetClassSchedules xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t\t\t<Request>\n" +
                "\t\t\t\t<SourceCredentials>\n" +
                "\t\t\t\t\t<SiteIDs>\n" +
                "\t\t\t\t\t\t<int>{SiteID}</int>\n" +
                "\t\t\t\t\t</SiteIDs>\n" +
                "\t\t\t\t</SourceCredentials>\n" +
                "\t\t\t\t<XMLDetail>Full</XMLDetail>\n" +
                "\t\t\t\t<StartDate>{StartDateTime}</StartDate>\n" +
                "\t\t\t\t<EndDate>{EndDateTime}</EndDate>\n" +
                "\t\t\t\t<ClassScheduleIDs><int>{ClassScheduleID}</int></ClassScheduleIDs>\n" +
                "\t\t\t</Request>\n" +
                "\t\t</GetClassSchedules>\n" +
                "\t</soapenv:Body>\n" +
                "</soapenv:Envelope>", replacements);
    }

    /**
     * Gets classes request by the given query.
     *
     * @param siteLocation the site and location ids
     * @param query        the classes query
     * @return the request xml
     */
    public static String buildGetClassesRequest(SiteLocation siteLocation, ClassQuery query) {
        // Collects the dates, the detail level, the three optional filter blocks, the cancel flag
        // and the site entries.
        HashMap<String, String> replacements = new HashMap<>();

        String hideCanceled = Boolean.toString(query.isHideCanceled());

        // Same per-call formatter pattern as the schedules request, giving yyyy-MM-dd in the
        // default time zone.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        replacements.put("{StartDateTime}", formatter.format(query.getStartDate()));
        replacements.put("{EndDateTime}", formatter.format(query.getEndDate()));

        Integer classDecriptionId = query.getClassDescriptionId();
        Integer classId = query.getClassId();

        // Each optional block defaults to the empty string, so its token disappears from the
        // template when that filter is not set.
        String optionalClassDescriptionIds = "";
        String optionalClassIds = "";
        String optionalProgramIds = "";
        String xmlDetail = "Full";

        if (classDecriptionId != null) {
            // The block's inner {DescriptionID} is filled with String.replace here, before
            // replacePlaceholders runs, because inserted values are never scanned again.
            optionalClassDescriptionIds = "<ClassDescriptionIDs>\n<int>{DescriptionID}</int>\n</ClassDescriptionIDs>\n".replace("{DescriptionID}", classDecriptionId.toString());
            // A description filter switches XMLDetail from Full to Basic.
            xmlDetail = "Basic";
        }

        // Only null is skipped: an empty string still splits into one empty part and yields a
        // single empty int element. For "3, 7" the parts are trimmed to 3 and 7, each in its own
        // int element followed by a newline.
        if (query.getProgramIds() != null) {
            StringBuilder builder = new StringBuilder();
            for (String id : query.getProgramIds().split(",")) {
                builder.append("<int>");
                builder.append(escapeXml(id.trim()));
                builder.append("</int>\n");
            }
            optionalProgramIds = "<ProgramIDs>{ProgramIDs}</ProgramIDs>\n".replace("{ProgramIDs}", builder.toString());
        }

        // Filled directly like the description block, for the same reason.
        if (classId != null) {
            optionalClassIds = "<ClassIDs>\n<int>{ClassID}</int>\n</ClassIDs>\n".replace("{ClassID}", classId.toString());
        }

        // Keys must match the template's spelling exactly, including
        // {OptionalClassDescriptionsIDs} and {OptionalProgramIDS}.
        replacements.put("{XmlDetail}", xmlDetail);
        replacements.put("{OptionalClassDescriptionsIDs}", optionalClassDescriptionIds);
        replacements.put("{OptionalProgramIDS}", optionalProgramIds);
        replacements.put("{OptionalClassID}", optionalClassIds);
        replacements.put("{HideCancel}", hideCanceled);

        // Unlike the other builders, this one passes the query's flag, so a query built with
        // includeLocations false never sends LocationIDs.
        putSiteAndLocations(replacements, siteLocation, query.isIncludeLocations());

        // Optional blocks sit between SourceCredentials and XMLDetail in a fixed order:
        // descriptions, locations, class id, programs. The Fields element always asks for
        // Classes.Resource.
        return replacePlaceholders("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "<soapenv:Header/>\n" +
                "<soapenv:Body>\n" +
                "\t<GetClasses>\n" +
                "\t\t<Request>\n" +
                "\t\t\t\t<SourceCredentials>\n" +
                "\t\t\t\t\t<SiteIDs>\n" +
                "\t\t\t\t\t\t<int>{SiteID}</int>\n" +
                "\t\t\t\t\t</SiteIDs>\n" +
                "\t\t\t\t</SourceCredentials>\n" +
                "{OptionalClassDescriptionsIDs}" +
                "{OptionalLocationIDs}" +
                "{OptionalClassID}" +
                "{OptionalProgramIDS}" +
                "\t\t\t<XMLDetail>{XmlDetail}</XMLDetail>\n" +
                "\t\t\t<StartDateTime>{StartDateTime}</StartDateTime>\n" +
                "\t\t\t<EndDateTime>{EndDateTime}</EndDateTime>\n" +
                "\t\t\t<HideCanceledClasses>{HideCancel}</HideCanceledClasses>\n" +
                "\t\t\t<Fields>" +
                "\t\t\t\t<string>Classes.Resource</string>" +
                "\t\t\t</Fields>" +
                "\t\t</Request>\n" +
                "\t</GetClasses>\n" +
                "</soapenv:Body>\n" +
                "</soapenv:Envelope>", replacements);
    }

    /**
     * Gets the query responsible for getting client account balances.
     *
     * @param siteLocation the site and location ids
     * @return the get client account request xml
     */
    public static String buildGetClientAccountBalancesRequest(SiteLocation siteLocation) {
        HashMap<String, String> replacements = new HashMap<>();

        // Only the site id is used; the location entry set by putSiteIds has no token in this
        // template.
        putSiteIds(replacements, siteLocation);

        return replacePlaceholders("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t<soapenv:Header/>\n" +
                "\t<soapenv:Body>\n" +
                "\t\t<GetClientAccountBalances xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t\t\t<Request>\n" +
                "\t\t\t\t<SourceCredentials>\n" +
                "\t\t\t\t\t<SiteIDs>\n" +
                "\t\t\t\t\t\t<int>{SiteID}</int>\n" +
                "\t\t\t\t\t</SiteIDs>\n" +
                "\t\t\t\t</SourceCredentials>\n" +
                "\t\t\t\t<XMLDetail>Full</XMLDetail>\n" +
                "\t\t\t</Request>\n" +
                "\t\t</GetClientAccountBalances>\n" +
                "\t</soapenv:Body>\n" +
                "</soapenv:Envelope>", replacements);
    }

    /**
     * Builds the request for getting referral types.
     *
     * @param siteLocation the studio and location ids to get the referral types for
     * @return the referral types request
     */
    public static String buildGetClientReferralTypesRequest(SiteLocation siteLocation) {
        HashMap<String, String> replacements = new HashMap<>();
        // Only the site id is needed for this request.
        putSiteIds(replacements, siteLocation);

        // The XML declaration is part of this template, unlike the builders whose templates start
        // at the envelope.
        return replacePlaceholders("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "\t<soap:Body>\n" +
                "\t\t<GetClientReferralTypes xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t\t\t<Request>\n" +
                "\t\t\t\t<SourceCredentials>\n" +
                "\t\t\t\t\t<SiteIDs>\n" +
                "\t\t\t\t\t\t<int>{SiteID}</int>\n" +
                "\t\t\t\t\t</SiteIDs>\n" +
                "\t\t\t\t</SourceCredentials>\n" +
                "\t\t\t\t<XMLDetail>Full</XMLDetail>\n" +
                "\t\t\t</Request>\n" +
                "\t\t</GetClientReferralTypes>\n" +
                "\t</soap:Body>\n" +
                "</soap:Envelope>", replacements);
    }

    /**
     * Builds the request for querying clients.
     *
     * @param siteLocation the studio and location ids
     * @param query        the query for clients
     * @return the query xml string
     */
    public static String buildGetClientsRequest(SiteLocation siteLocation, ClientsQuery query) {
        HashMap<String, String> replacements = new HashMap<>();

        // The three values are read once here and captured by the anonymous SiteLocation below.
        final String siteId3Override = query.getSiteId3();
        final String locationId = siteLocation.getLocationId();
        final String siteId = siteLocation.getSiteId();

        // A per-call view that keeps the caller's location id but may swap the site id, so
        // putSiteIds can be reused unchanged.
        SiteLocation requestSiteLocation = new SiteLocation() {
            @Override
            public String getSiteId() {
                // For example, site id 100 with a query site id of 200 yields <int>200</int> in
                // SiteIDs; a null query site id keeps 100.
                return siteId3Override != null ? siteId3Override : siteId;
            }

            @Override
            public String getLocationId() {
                return locationId;
            }
        };

        // When true, a second Fields element asks for Clients.ClientCreditCard; otherwise the
        // token becomes empty.
        String creditCardField = query.isIncludeCreditCard() ? "" +
                "\t\t\t\t<Fields>\n" +
                "\t\t\t\t\t<string>Clients.ClientCreditCard</string>\n" +
                "\t\t\t\t</Fields>\n" : "";

        // The key contains a dot; the placeholder pattern matches any characters up to the first
        // closing brace, so such names work as tokens.
        replacements.put("{Clients.ClientCreditCard}", creditCardField);

        // Uses the wrapped location, so the swapped site id is what reaches {SiteID}.
        putSiteIds(replacements, requestSiteLocation);

        // Client.Inactive is always requested, regardless of the credit card flag.
        return replacePlaceholders("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t<soapenv:Header/>\n" +
                "\t<soapenv:Body>\n" +
                "\t\t<GetClients xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t\t\t<Request>\n" +
                "\t\t\t\t<SourceCredentials>\n" +
                "\t\t\t\t\t<SiteIDs>\n" +
                "\t\t\t\t\t\t<int>{SiteID}</int>\n" +
                "\t\t\t\t\t</SiteIDs>\n" +
                "\t\t\t\t</SourceCredentials>\n" +
                "\t\t\t\t<XMLDetail>Full</XMLDetail>\n" +
                "\t\t\t\t<Fields><string>Client.Inactive</string></Fields>\n" +
                "{Clients.ClientCreditCard}" +
                "\t\t\t</Request>\n" +
                "\t\t</GetClients>\n" +
                "\t</soapenv:Body>\n" +
                "</soapenv:Envelope>", replacements);
    }

    /**
     * Builds the request for getting class enrollments.
     *
     * @param siteLocation the site and location data
     * @param query        the enrollment query data
     * @return the prepared request
     */
    public static String buildGetEnrollmentsRequest(SiteLocation siteLocation, EnrollmentQuery query) {
        HashMap<String, String> replacements = new HashMap<>();

        // Per-call formatter producing yyyy-MM-dd, as in the other date-based builders.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Calendar uses the default time zone and locale; adding a year clamps the day, so a
        // leap-day start ends on the last day of February.
        Calendar calendar = Calendar.getInstance();
        // The start date must be non-null: both this calendar and the formatter below read it.
        calendar.setTime(EnrollmentQuery.startDateOf(query));
        calendar.add(Calendar.YEAR, 1);
        Date endDate = calendar.getTime();

        // Start and derived end are both reduced to their date part.
        replacements.put("{StartDateTime}", formatter.format(query.getStartDate()));
        replacements.put("{EndDateTime}", formatter.format(endDate));

        // Setup program id.
        String optionalProgramIds = "";
        // Both null and empty skip the block here, whereas buildGetClassesRequest skips only null.
        if (query.getProgramIds() != null && !query.getProgramIds().isEmpty()) {
            StringBuilder builder = new StringBuilder();

            for (String id : query.getProgramIds().split(",")) {
                builder.append("<int>");
                builder.append(escapeXml(id.trim()));
                builder.append("</int>\n");
            }

            // Inner token filled before replacePlaceholders, since inserted values are not scanned
            // again.
            optionalProgramIds = "<ProgramIDs>{ProgramIDs}</ProgramIDs>\n".replace("{ProgramIDs}", builder.toString());
        }
        // Always set, so the token is either a full ProgramIDs block or removed.
        replacements.put("{OptionalProgramIDS}", optionalProgramIds);

        // Here the location block is used: {OptionalLocationIDs} sits after XMLDetail in this
        // template.
        putSiteIds(replacements, siteLocation);

        // Element order is fixed by the template: credentials, detail, locations, dates, then
        // programs.
        return replacePlaceholders("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "\t<soapenv:Header/>\n" +
                "\t<soapenv:Body>\n" +
                "\t\t<GetEnrollments xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t\t\t<Request>\n" +
                "\t\t\t\t<SourceCredentials>\n" +
                "\t\t\t\t\t<SiteIDs>\n" +
                "\t\t\t\t\t\t<int>{SiteID}</int>\n" +
                "\t\t\t\t\t</SiteIDs>\n" +
                "\t\t\t\t</SourceCredentials>\n" +
                "\t\t\t\t<XMLDetail>Full</XMLDetail>\n" +
                "{OptionalLocationIDs}" +
                "\t\t\t\t<StartDate>{StartDateTime}</StartDate>\n" +
                "\t\t\t\t<EndDate>{EndDateTime}</EndDate>\n" +
                "{OptionalProgramIDS}" +
                "\t\t\t</Request>\n" +
                "\t\t</GetEnrollments>\n" +
                "\t</soapenv:Body>\n" +
                "</soapenv:Envelope>", replacements);
    }

    /**
     * Gets the request for getting required client fields.
     *
     * @param siteLocation the application studio and location ids
     * @return the xml request
     */
    public static String buildGetRequiredClientFieldsRequest(SiteLocation siteLocation) {
        HashMap<String, String> replacements = new HashMap<>();
        // Only the site id is needed for this request.
        putSiteIds(replacements, siteLocation);

        return replacePlaceholders("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "\t<soap:Body>\n" +
                "\t\t<GetRequiredClientFields xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t\t\t<Request>\n" +
                "\t\t\t\t<SourceCredentials>\n" +
                "\t\t\t\t\t<SiteIDs>\n" +
                "\t\t\t\t\t\t<int>{SiteID}</int>\n" +
                "\t\t\t\t\t</SiteIDs>\n" +
                "\t\t\t\t</SourceCredentials>\n" +
                "\t\t\t\t<XMLDetail>Full</XMLDetail>\n" +
                "\t\t\t</Request>\n" +
                "\t\t</GetRequiredClientFields>\n" +
                "\t</soap:Body>\n" +
                "</soap:Envelope>", replacements);
    }

    /**
     * Gets the request for testing studio billing information requirement.
     *
     * @param location the studio location to check against
     * @return the built request
     */
    public static String buildGetStudioBillingInfoRequest(SiteLocation location) {
        HashMap<String, String> replacements = new HashMap<>();

        // No function parameters are sent.
        String functionParams = ("<FunctionParams>\n" +
                "{FunctionParam}" +
                "</FunctionParams>\n").replace("{FunctionParam}", "");

        // Always an empty parameter list, since the inner token was replaced with nothing above.
        replacements.put("{FunctionParams}", functionParams);
        // Name of the server-side function that this generic FunctionDataXml call runs.
        replacements.put("{FunctionName}", "FitnessMobile_getStudioBillingInfoRequired");
        // Also sets the location entry, which this template has no token for.
        putSiteIds(replacements, location);

        // The {FunctionParams} block is appended after a tab, and its own newline ends the line.
        return replacePlaceholders("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "<soap:Body>\n" +
                "\t<FunctionDataXml xmlns=\"http://clients.galrelor.com/api/0_5\">\n" +
                "\t\t<Request>\n" +
                "\t\t\t\t<SourceCredentials>\n" +
                "\t\t\t\t\t<SiteIDs>\n" +
                "\t\t\t\t\t\t<int>{SiteID}</int>\n" +
                "\t\t\t\t\t</SiteIDs>\n" +
                "\t\t\t\t</SourceCredentials>\n" +
                "\t\t\t<XMLDetail>Full</XMLDetail>\n" +
                "\t\t\t<FunctionName>{FunctionName}</FunctionName>\n" +
                "\t\t\t{FunctionParams}" +
                "\t\t</Request>\n" +
                "\t</FunctionDataXml>\n" +
                "</soap:Body>\n" +
                "</soap:Envelope>", replacements);
    }

    /**
     * Builds the client request XML.
     *
     * @param client the client data to build/setup
     * @return the xml string containing client data
     */
    private static String buildClientXml(ClientUpdate client) {
        // May be null; then every override passes through unfiltered, apart from the HomeLocation
        // wrapping below.
        Client actual = ClientUpdate.getClient(client);
        StringBuilder builder = new StringBuilder();
        // Copy, so removing matched keys leaves the caller's map unchanged.
        Map<String, String> overrides = new HashMap<>(client.getOverrides());
        // Keys whose values are already XML markup and must skip escaping in the final loop.
        Set<String> markupKeys = new HashSet<>();

        if (actual != null) {
            // The ID element comes first and only from the client object; removing an ID override
            // keeps it from appearing twice. An id with an empty value writes nothing, and an ID
            // override then passes through.
            if (actual.getId() != null && actual.getId().getValue().length() > 0) {
                builder.append(String.format(Locale.US, "<ID>%s</ID>\n", escapeXml(String.valueOf(actual.getId()))));
                overrides.remove("ID");
            }

            // Gender matching ignores case; when there is no Gender override the comparison is
            // against null and fails, so nothing is removed.
            if (actual.getGender() != null && actual.getGender().toLowerCase(Locale.US).equals(overrides.get("Gender") == null ? null : overrides.get("Gender").toLowerCase(Locale.US))) {
                // we do not need to add gender to the xml
                overrides.remove("Gender");
            }

            // Same pattern for each text field: when the client has a non-empty value equal to the
            // override, the override is dropped because it adds nothing. Matching is
            // case-sensitive except for Gender and EmailOptIn, and an empty client value never
            // matches, so its override is kept.
            if (!StringHelper.isEmpty(actual.getFirstName())
                    && actual.getFirstName().equals(overrides.get("FirstName"))) {
                overrides.remove("FirstName");
            }

            if (!StringHelper.isEmpty(actual.getMiddleName())
                    && actual.getMiddleName().equals(overrides.get("MiddleName"))) {
                overrides.remove("MiddleName");
            }

            if (!StringHelper.isEmpty(actual.getLastName())
                    && actual.getLastName().equals(overrides.get("LastName"))) {
                overrides.remove("LastName");
            }

            if (!StringHelper.isEmpty(actual.getEmail())
                    && actual.getEmail().equals(overrides.get("Email"))) {
                overrides.remove("Email");
            }

            if (!StringHelper.isEmpty(actual.getAddressLine1())
                    && actual.getAddressLine1().equals(overrides.get("AddressLine1"))) {
                overrides.remove("AddressLine1");
            }

            if (actual.getBirthDate() != null) {
                // The override must use yyyy-MM-dd to match; the client's date is formatted in the
                // default time zone before comparing.
                String birthDateAsString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(actual.getBirthDate());

                if (birthDateAsString.equals(overrides.get("BirthDate"))) {
                    overrides.remove("BirthDate");
                }
            }

            if (!StringHelper.isEmpty(actual.getCity())
                    && actual.getCity().equals(overrides.get("City"))) {
                overrides.remove("City");
            }

            if (!StringHelper.isEmpty(actual.getState())
                    && actual.getState().equals(overrides.get("State"))) {
                overrides.remove("State");
            }

            if (!StringHelper.isEmpty(actual.getPostalCode())
                    && actual.getPostalCode().equals(overrides.get("PostalCode"))) {
                overrides.remove("PostalCode");
            }

            if (!StringHelper.isEmpty(actual.getCountry())
                    && actual.getCountry().equals(overrides.get("Country"))) {
                overrides.remove("Country");
            }

            if (!StringHelper.isEmpty(actual.getMobilePhone())
                    && actual.getMobilePhone().equals(overrides.get("MobilePhone"))) {
                overrides.remove("MobilePhone");
            }

            // The override is checked for emptiness first because toLowerCase is called on it.
            if (!StringHelper.isEmpty(actual.getEmailOptIn())
                    && !StringHelper.isEmpty(overrides.get("EmailOptIn"))
                    && actual.getEmailOptIn().toLowerCase(Locale.US).equals(overrides.get("EmailOptIn").toLowerCase(Locale.US))) {
                overrides.remove("EmailOptIn");
            }

            if (!StringHelper.isEmpty(actual.getHomePhone())
                    && actual.getHomePhone().equals(overrides.get("HomePhone"))) {
                overrides.remove("HomePhone");
            }

            if (!StringHelper.isEmpty(actual.getWorkPhone())
                    && actual.getWorkPhone().equals(overrides.get("WorkPhone"))) {
                overrides.remove("WorkPhone");
            }

            if (!StringHelper.isEmpty(actual.getReferredBy())
                    && actual.getReferredBy().equals(overrides.get("ReferredBy"))) {
                overrides.remove("ReferredBy");
            }

            if (!StringHelper.isEmpty(actual.getEmergencyContactInfoName())
                    && actual.getEmergencyContactInfoName().equals(overrides.get("EmergencyContactInfoName"))) {
                overrides.remove("EmergencyContactInfoName");
            }

            if (!StringHelper.isEmpty(actual.getEmergencyContactInfoPhone())
                    && actual.getEmergencyContactInfoPhone().equals(overrides.get("EmergencyContactInfoPhone"))) {
                overrides.remove("EmergencyContactInfoPhone");
            }

            if (!StringHelper.isEmpty(actual.getEmergencyContactInfoRelationship())
                    && actual.getEmergencyContactInfoRelationship().equals(overrides.get("EmergencyContactInfoRelationship"))) {
                overrides.remove("EmergencyContactInfoRelationship");
            }

            if (!StringHelper.isEmpty(actual.getEmergencyContactInfoEmail())
                    && actual.getEmergencyContactInfoEmail().equals(overrides.get("EmergencyContactInfoEmail"))) {
                overrides.remove("EmergencyContactInfoEmail");
            }

            // The home location is compared by id only.
            Location homeLocation = actual.getHomeLocation();

            // Compared as text via String.valueOf, so an override of "12" matches an id that
            // prints as 12.
            if (homeLocation != null && homeLocation.getId() != null && String.valueOf(homeLocation.getId()).equals(overrides.get("HomeLocation"))) {
                overrides.remove("HomeLocation");
            }

            // Read only to rebuild the ClientCreditCard override below.
            ClientCreditCard card = actual.getClientCreditCard();

            // Applies only when a ClientCreditCard override exists and the client has a card: the
            // override's own value is discarded and replaced with sub-elements built from the
            // card. Without a card, the override value is kept and escaped as plain text.
            if (overrides.containsKey("ClientCreditCard") && card != null) {
                // build the card sub nodes

                StringBuilder cardBuilder = new StringBuilder();

                // The card's last four digits are sent as CardNumber; each card field is emitted
                // only when non-empty and is escaped individually.
                if (!StringHelper.isEmpty(card.getLastFour())) {
                    cardBuilder.append(String.format(Locale.US, "<CardNumber>%1$s</CardNumber>\n", escapeXml(card.getLastFour())));
                }

                if (!StringHelper.isEmpty(card.getCardHolder())) {
                    cardBuilder.append(String.format(Locale.US, "<CardHolder>%1$s</CardHolder>\n", escapeXml(card.getCardHolder())));
                }

                if (!StringHelper.isEmpty(card.getCity())) {
                    cardBuilder.append(String.format(Locale.US, "<City>%1$s</City>\n", escapeXml(card.getCity())));
                }

                if (!StringHelper.isEmpty(card.getAddress())) {
                    cardBuilder.append(String.format(Locale.US, "<Address>%1$s</Address>\n", escapeXml(card.getAddress())));
                }

                if (!StringHelper.isEmpty(card.getState())) {
                    cardBuilder.append(String.format(Locale.US, "<State>%1$s</State>\n", escapeXml(card.getState())));
                }

                if (!StringHelper.isEmpty(card.getPostalCode())) {
                    cardBuilder.append(String.format(Locale.US, "<PostalCode>%1$s</PostalCode>\n", escapeXml(card.getPostalCode())));
                }

                if (!StringHelper.isEmpty(card.getExpMonth())) {
                    cardBuilder.append(String.format(Locale.US, "<ExpMonth>%1$s</ExpMonth>\n", escapeXml(card.getExpMonth())));
                }
                if (!StringHelper.isEmpty(card.getExpYear())) {
                    cardBuilder.append(String.format(Locale.US, "<ExpYear>%1$s</ExpYear>\n", escapeXml(card.getExpYear())));
                }

                // Stored back under the same key so the final loop writes it as the
                // ClientCreditCard element's content.
                overrides.put("ClientCreditCard", cardBuilder.toString());
                // Flagged as markup so the final loop does not turn its tags into entities.
                markupKeys.add("ClientCreditCard");
            }
        }

        // Runs even when the base client is null, for any HomeLocation override still present.
        if (overrides.containsKey("HomeLocation")) {
            // The raw id is wrapped in an ID element, so "12" becomes <ID>12</ID> plus a newline;
            // it is escaped once here and then flagged so it is not escaped again.
            overrides.put("HomeLocation", String.format(Locale.US, "<ID>%1$s</ID>\n", escapeXml(overrides.get("HomeLocation"))));
            markupKeys.add("HomeLocation");
        }

        // Output order follows the HashMap's iteration order, not insertion order. Keys are
        // written as element names without escaping, so they must already be valid XML names.
        for (String key : overrides.keySet()) {
            String value = overrides.get(key);
            // Each remaining entry becomes <key>value</key> on its own line.
            builder.append(String.format(Locale.US, "<%s>%s</%s>\n", key, markupKeys.contains(key) ? value : escapeXml(value), key));
        }

        // Empty when there is no usable id and no overrides remain, giving an empty Client
        // element.
        return builder.toString();
    }

    /**
     * Escapes the XML special characters of the given text value.
     *
     * @param value the text to escape
     * @return the escaped text, or null when the value is null
     */
    private static String escapeXml(String value) {
        // Null passes through so callers can escape optional values without checking first.
        if (value == null) {
            return null;
        }
        // A single pass over the characters means an "&" that this method produces is never
        // escaped again. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Only the five predefined XML entities are produced; all other characters, including
            // non-ASCII ones, are copied unchanged.
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Put site ids only into the given replacements list.
     *
     * @param replacements the replacements to modify
     * @param location     the site location to read from
     */
    private static void putSiteIds(Map<String, String> replacements, SiteLocation location) {
        // Locations are always included when usable; only buildGetClassesRequest passes its own
        // flag to putSiteAndLocations.
        putSiteAndLocations(replacements, location, true);
    }

    /**
     * Replaces sites and locations on the given replacements list elements.
     *
     * @param replacements    the replacements list to modify
     * @param location        the site locations to read from
     * @param includeLocation true to add the location ids (when it makes sense to do so), false to not
     */
    private static void putSiteAndLocations(Map<String, String> replacements, SiteLocation location, boolean includeLocation) {

        // A null site id is stored as null, so replacePlaceholders treats {SiteID} as unresolved,
        // logs it and removes the token.
        replacements.put("{SiteID}", location.getSiteId());

        // Stays empty unless a usable location id exists and locations are requested.
        String optionalLocations = "";
        String locationId = location.getLocationId();

        // Null, the empty string and "0" all count as no location; a location id of "0" therefore
        // sends no LocationIDs block.
        if (locationId != null && !"".equals(locationId) && !"0".equals(locationId)) {
            // A usable location id is still left out when the caller asks for no locations.
            if (includeLocation) {
                optionalLocations = "<LocationIDs>\n<int>{LocationID}</int>\n</LocationIDs>\n".replace("{LocationID}", locationId);
            }
        }

        // Always set, even when empty, so templates with this token never hit the
        // missing-replacement path for it.
        replacements.put("{OptionalLocationIDs}", optionalLocations);
    }

    /**
     * Rebuilds the template in one pass, resolving each token against the map; the map's keys
     * include the braces.
     */
    private static String replacePlaceholders(String xmlTemplate, Map<String, String> replacements) {
        StringBuffer bufferResult = new StringBuffer();
        // Non-greedy, so "{A}x{B}" yields two tokens rather than one spanning both; a token needs
        // at least one character between its braces.
        Pattern placeholderPattern = Pattern.compile("(\\{.+?\\})");
        Matcher placeholderMatcher = placeholderPattern.matcher(xmlTemplate);
        // Only tokens in the template are visited; map entries with no matching token are ignored.
        while (placeholderMatcher.find()) {
            String groupText = placeholderMatcher.group(1);
            // A key present with a null value is handled the same as a missing key.
            String value = replacements.get(groupText);

            if (value != null) {
                // An empty replacement copies the text before the token, then the value is
                // appended raw, so $ and backslashes in values stay literal instead of being read
                // as group references or escapes.
                placeholderMatcher.appendReplacement(bufferResult, "");
                bufferResult.append(value);
            } else {
                // Unknown placeholders are logged and removed.
                Logger2.d("No replacement was found for placeholder = %1$s", groupText);
                // The token is still consumed, so unresolved tokens never appear in the output.
                placeholderMatcher.appendReplacement(bufferResult, "");
            }
        }

        // Copies the text after the last token; without it the envelope's closing part would be
        // lost.
        placeholderMatcher.appendTail(bufferResult);

        return bufferResult.toString();
    }
}
