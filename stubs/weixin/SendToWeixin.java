// Stand-in for sendToWeixin.jar, the WeChat sender that KUtil runs: it sends nothing and prints to
// whom it would send what.
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendToWeixin {
    public static void main(String[] args) {
        // KUtil escapes the quotes with backslashes and leaves the agent id as YOUR_AGENT_ID.
        String message = args[0].replace("\\\"", "\"");
        System.out.println("微信消息发送给 " + field(message, "touser") + ": " + field(message, "content"));
    }

    private static String field(String message, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(message);
        return matcher.find() ? matcher.group(1) : "";
    }
}
