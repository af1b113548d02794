/*
 * Part of the stand-in for the app's back-end server (see StubServer): the vehicle side, a plain
 * stand-in for the cars, seeded from vehicles.json.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The last state each car (by tid) reported, in the wire form of the app's CarInfo (car_door,
 * car_window, car_air, innage, totalmiles, address, reportTime...), and the commands sent to it.
 * Parts change a state under a lock on this object.
 */
public class Vehicles {
    private final Map<String, JsonObject> states = new HashMap<>();
    private final Map<String, List<JsonObject>> commands = new HashMap<>();

    Vehicles(JsonObject seed) {
        for (Map.Entry<String, JsonElement> car : seed.entrySet()) {
            states.put(car.getKey(), car.getValue().getAsJsonObject());
        }
    }

    /** The live state of the car, or null for a car the server does not know. */
    public synchronized JsonObject state(String tid) {
        return states.get(tid);
    }

    /** Records a command sent to the car. */
    public synchronized void record(String tid, JsonObject command) {
        commands.computeIfAbsent(tid, t -> new ArrayList<>()).add(command);
    }

    /** The commands sent to the car, oldest first. */
    public synchronized List<JsonObject> commands(String tid) {
        return new ArrayList<>(commands.getOrDefault(tid, new ArrayList<>()));
    }
}
