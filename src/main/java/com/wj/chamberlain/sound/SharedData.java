/*
 * Holds process-wide mutable voice speed and pitch, both defaulting to 1, and a name-to-Locale
 * map.
 */
package com.wj.chamberlain.sound;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SharedData {
    public static float voice_speed = 1f;
    public static float voice_pitch = 1f;
    public static Map<String, Locale> languageList = new HashMap<>();
}
