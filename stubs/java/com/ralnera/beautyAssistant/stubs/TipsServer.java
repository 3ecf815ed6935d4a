package com.ralnera.beautyAssistant.stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;

/**
 * Stand-in for the tips server, which can't be had. {@code tip.php/?ver=N} answers with the tips of
 * stubs/data/tips.json whose version is above N, as a page whose JSON follows the first '>'
 * ({"Tips":[...],"Version":n}, UTF-8 with no charset named); {@code demography.php?...} takes the profile it is sent (see {@link #requests}).
 */
public class TipsServer extends StubServer {
    public TipsServer() throws Exception {
        super("tips.json");
    }

    @Override
    String answer(URI uri) throws Exception {
        if (uri.getPath().startsWith("/demography.php")) {
            return "ok";
        }
        if (!uri.getPath().startsWith("/tip.php")) {
            return null;
        }
        int asked = Integer.parseInt(uri.getQuery().replace("ver=", "")), version = asked;
        JSONArray tips = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            JSONObject update = data.getJSONObject(i);
            if (update.getInt("Version") > asked) {
                version = Math.max(version, update.getInt("Version"));
                for (int j = 0; j < update.getJSONArray("Tips").length(); j++) {
                    tips.put(update.getJSONArray("Tips").get(j));
                }
            }
        }
        return "<tips>" + new JSONObject().put("Tips", tips).put("Version", version);
    }

    @Override
    String contentType() {
        return "text/html";
    }
}
