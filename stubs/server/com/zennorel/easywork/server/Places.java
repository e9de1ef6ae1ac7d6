// The location picker's reverse geocoding (AMap's regeo, which cannot be reached here): answers
// the city code of the place nearest to the given point, from the same place table the search
// stand-in reads.
package com.zennorel.easywork.server;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/** {@code parameters}: {@code location} "lng,lat" → AMap's own unwrapped regeo answer. */
final class Places {

    private Places() {
    }

    static void register(Backend b) {
        b.on("parameters", call -> {
            String[] lngLat = call.str("location").split(",");
            Map<String, Object> nearest = null;
            try {
                double lng = Double.parseDouble(lngLat[0]);
                double lat = Double.parseDouble(lngLat[1]);
                double best = Double.MAX_VALUE;
                // The answer is the city code of the nearest table row, while AMap's regeo gives
                // the code of the area that holds the point.
                for (Map<String, Object> place : read(b)) {
                    double dLat = (Double) place.get("latitude") - lat;
                    double dLng = ((Double) place.get("longitude") - lng) * Math.cos(Math.toRadians(lat));
                    if (dLat * dLat + dLng * dLng < best) {
                        best = dLat * dLat + dLng * dLng;
                        nearest = place;
                    }
                }
            } catch (RuntimeException | IOException e) {
                nearest = null; // not "lng,lat", or no readable table: AMap's refusal below
            }
            if (nearest == null) {
                return new Backend.Raw(Backend.row("status", "0", "info", "INVALID_PARAMS"));
            }
            return new Backend.Raw(Backend.row("status", "1", "regeocode",
                    Backend.row("addressComponent", Backend.row("citycode", nearest.get("citycode")))));
        });
    }

    /** The place table: the file named by "easywork.places", as the search stand-in finds it. */
    private static List<Map<String, Object>> read(Backend b) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("easywork.places", "stubs/places.json")), StandardCharsets.UTF_8)) {
            return b.gson.fromJson(in, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        }
    }
}
