package cn.com.do1.component.util;

/**
 * Turns HTML content into plain text for share descriptions.
 */
public class HtmlRegexpUtil {

    /**
     * The text with every tag, script and style block removed.
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks go first, else their code would stay as text. (?is) spans lines
        // and ignores case.
        return html.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ")
                .trim();
    }
}
