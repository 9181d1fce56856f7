/*
 * A shared static lookup from numeric code strings to German waste category labels, filled once
 * when the class is first loaded.
 */
package de.selvalin.abfall;

import java.util.HashMap;
import java.util.Map;

public class WasteType {

    public static Map<String, String> wasteType =  new HashMap<>();

    static {
        wasteType.put("1", "Restmüll");
        wasteType.put("2", "Wertstoffsäcke");
        wasteType.put("3", "Glas (Weisse Säcke)");
        wasteType.put("5", "Umweltmobil");
        wasteType.put("6", "Papier (Blaue Tonne)");
        wasteType.put("7", "LVP-Abfälle (Gelbe Säcke)");
        wasteType.put("8", "Bioabfall");
    }
}
