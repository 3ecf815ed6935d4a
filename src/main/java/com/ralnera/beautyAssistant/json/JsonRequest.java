/*
 * Talks to the tips server, taking its base address from Prefs and queuing Volley string requests
 * through NetworkController. TipRequest asks for tips for a given version, cleans and parses the
 * reply, inserts its Tips rows through DatabaseHelper and stores the reply's Version in Prefs.
 * demoGraphyRequest sends the user's profile from Prefs as query parameters and marks it as sent
 * once the server answers. Both calls return at once, results arrive in the listeners, and errors
 * are only logged.
 */
package com.ralnera.beautyAssistant.json;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ralnera.beautyAssistant.NetworkController;
import com.ralnera.beautyAssistant.database.DatabaseHelper;
import com.ralnera.beautyAssistant.utils.Prefs;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest {
    private Context context;
    private static final String TAG = "devlog";
    /**
     * The latest response text and its parsed form are written by the TipRequest listener and read
     * through getJsonObject; the object stays null until a tip response parses.
     */
    private String json = "null";
    private JSONObject jsonObj = null;

    public JsonRequest(Context context) {
        this.context = context;
    }

    public void TipRequest(int version) {

        // For example, version 3 gives the server base followed by tip.php/?ver=3.
        String url = Prefs.getTipsServer(context) + "tip.php/?ver="+version;

        // Tag used to cancel the request
        String tag_string_req = "string_req";
        Log.d("service",url);
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // skip everything up to and including the first '>'
                int i = response.indexOf('>');

                    // Everything before the JSON, up to and including the first '>', is dropped:
                    // for a reply of <pre>{...} the index is 4 and parsing starts at 5. With no
                    // '>', the index is -1, so the whole reply is kept.
                    try {
                        // The text is turned back into ISO-8859-1 bytes and decoded as UTF-8, so a
                        // body that was read as single-byte characters yields its multibyte
                        // characters.
                        json = new String(response.substring(i+1).getBytes("ISO-8859-1"), "UTF-8");
                        jsonObj = new JSONObject(json);
                    } catch (JSONException e) {
                        // A reply that does not parse stops here, so nothing is inserted and the
                        // stored version stays as it was.
                        Log.d("Tip","json exception");
                        return;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                Log.d( "service",jsonObj.toString());
                // Inserts the Tips rows, then records the reply's Version in Prefs; a reply
                // without a Version key leaves the stored value unchanged.
                DatabaseHelper.getInstance(context).addDataToTables(jsonObj);
                try {
                    Prefs.setVersion(context,jsonObj.getInt("Version"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        NetworkController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Builds a query string from the birth year, gender, height, skin, city and weight in Prefs
     * and sends it as a POST request; the values are appended as they are.
     */
    public void demoGraphyRequest() {
        String url = Prefs.getTipsServer(context) + "demography.php?";
        String tag_string_req = "string_req2";
        url+="age="+ Prefs.getBirthYear(context);
        url+="&sex="+Prefs.getGender(context);
        url+="&h="+Prefs.getHieght(context);
        url+="&skin="+getSkin();
        url+="&city="+getCity();
        url+="&w="+Prefs.getWeight(context)+"&";



        Log.d("demo",url);
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("demo",response);
                        // Any successful reply, whatever it contains, sets the demography flag in
                        // Prefs.
                        Prefs.setDemoGraphy(context,true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        NetworkController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Returns the object parsed from the last successful TipRequest reply on this instance, or
     * null if none has arrived.
     */
    public JSONObject getJsonObject() {
        return jsonObj;
    }

    /**
     * Maps the stored Persian skin label to dry or normal; any other value, including an unknown
     * label, gives oily.
     */
    private String getSkin(){
        return ((Prefs.getSkindKind(context).equals("خشک"))?"dry":(Prefs.getSkindKind(context).equals("معمولی"))?"normal":"oily");
    }

    /**
     * Maps the stored Persian city name to a Latin-letter name through a chain of comparisons, and
     * a name not in the list falls back to Tehran.
     */
    private String getCity(){

        return
                ((Prefs.getCityName(context).equals("اراک"))?"Arak":
                (Prefs.getCityName(context).equals("اردبیل"))?"Ardebil":
                (Prefs.getCityName(context).equals("ارومیه"))?"Oromieh":
                (Prefs.getCityName(context).equals("اصفهان"))?"Isfehan":
                (Prefs.getCityName(context).equals("اهواز"))?"Ahvaz":
                (Prefs.getCityName(context).equals("ایلام"))?"Ilam":
                (Prefs.getCityName(context).equals("بجنورد"))?"Bojnord":
                (Prefs.getCityName(context).equals("بندربوشهر"))?"Bandar-Boshehr":
                (Prefs.getCityName(context).equals("بندرعباس"))?"Bandar-Abbas":
                (Prefs.getCityName(context).equals("بیرجند"))?"Birjand":
                (Prefs.getCityName(context).equals("تبریز"))?"Tabriz":
                (Prefs.getCityName(context).equals("تهران"))?"Tehran":
                (Prefs.getCityName(context).equals("خرم آباد"))?"Khoram-Abad":
                (Prefs.getCityName(context).equals("رشت"))?"Rasht":
                (Prefs.getCityName(context).equals("زاهدان"))?"Zahedan":
                (Prefs.getCityName(context).equals("زنجان"))?"Zanjan":
                (Prefs.getCityName(context).equals("ساری"))?"Sari":
                (Prefs.getCityName(context).equals("سمنان"))?"Semnan":
                (Prefs.getCityName(context).equals("سنندج"))?"Sannandaj":
                (Prefs.getCityName(context).equals("شهر کرد"))?"Shahr-e-Kord":
                (Prefs.getCityName(context).equals("شیراز"))?"Shiraz":
                (Prefs.getCityName(context).equals("قزوین"))?"Qazvin":
                (Prefs.getCityName(context).equals("کرج"))?"Karaj":
                (Prefs.getCityName(context).equals("کرمان"))?"Kerman":
                (Prefs.getCityName(context).equals("کرمانشاه"))?"Kermanshah":
                (Prefs.getCityName(context).equals("گرگان"))?"Gorgan":
                (Prefs.getCityName(context).equals("مشهد"))?"Mashhad":
                (Prefs.getCityName(context).equals("همدان"))?"Hamedan":
                (Prefs.getCityName(context).equals("یاسوج"))?"Yasoj":
                (Prefs.getCityName(context).equals("یزد"))?"Yazd": "Tehran");

    }
}
