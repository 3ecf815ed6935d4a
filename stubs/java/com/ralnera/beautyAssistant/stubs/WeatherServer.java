package com.ralnera.beautyAssistant.stubs;

import org.json.JSONObject;

import java.net.URI;

/**
 * Stand-in for the weather service, which can't be had: answers {@code <feature>/q/<lat>,<lon>.json}
 * (conditions, forecast, hourly, astronomy) with the data that stubs/data/weather.json holds for the
 * location nearest to the asked coordinates.
 */
public class WeatherServer extends StubServer {
    public WeatherServer() throws Exception {
        super("weather.json");
    }

    @Override
    String answer(URI uri) throws Exception {
        String[] path = uri.getPath().split("/");
        String[] coordinates = path[path.length - 1].replace(".json", "").split(",");
        double latitude = Double.parseDouble(coordinates[0]), longitude = Double.parseDouble(coordinates[1]);
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < data.length(); i++) {
            JSONObject location = data.getJSONObject(i);
            double distance = Math.hypot(location.getDouble("lat") - latitude, location.getDouble("lon") - longitude);
            if (distance < best) {
                best = distance;
                nearest = location;
            }
        }
        JSONObject data = nearest.optJSONObject(path[path.length - 3]);
        return data == null ? null : data.toString();
    }

    @Override
    String contentType() {
        return "application/json";
    }
}
