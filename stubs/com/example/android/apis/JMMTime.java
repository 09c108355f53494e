// Stand-in (written for this project) for the engine library class JMMTime:
// the current time formatted with a pattern.
package com.example.android.apis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JMMTime
{
    public static String TIME(String inPattern)
    {
        return new SimpleDateFormat(inPattern, Locale.US).format(new Date());
    }
}
