package unnamed;

/**
 * The API key parameter every request carries.
 */
public class ApiKeys {

    public static String buildApiKeyParam() {
        return "apikey=YOUR_API_KEY";
    }
}
