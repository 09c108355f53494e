// Stand-in (written for this project) for the engine library class JMM:
// small static C-style string, random and dialog utilities used by the game.
package com.example.android.apis;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Random;

public class JMM
{
    private static final Random _mRandom = new Random();

    public static int atoi(String inStr)
    {
        if (inStr == null)
        {
            return 0;
        }
        int i = 0;
        int n = inStr.length();
        while (i < n && Character.isWhitespace(inStr.charAt(i)))
        {
            i++;
        }
        boolean neg = false;
        if (i < n && (inStr.charAt(i) == '-' || inStr.charAt(i) == '+'))
        {
            neg = inStr.charAt(i) == '-';
            i++;
        }
        int value = 0;
        while (i < n && inStr.charAt(i) >= '0' && inStr.charAt(i) <= '9')
        {
            value = value * 10 + (inStr.charAt(i) - '0');
            i++;
        }
        return neg ? -value : value;
    }

    public static int rand(int inMax)
    {
        return _mRandom.nextInt(inMax);
    }

    public static String strchr16(String inStr, int inCount, char inChar)
    {
        if (inStr == null)
        {
            return null;
        }
        int pos = -1;
        for (int i = 0; i < inCount; i++)
        {
            pos = inStr.indexOf(inChar, pos + 1);
            if (pos < 0)
            {
                return null;
            }
        }
        return inStr.substring(pos + 1);
    }

    public static boolean strcmp(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean strIsEquals(String a, String b)
    {
        return strcmp(a, b);
    }

    public static int PassToInt(String inHex)
    {
        if (inHex == null)
        {
            return 0;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < inHex.length(); i++)
        {
            char c = inHex.charAt(i);
            if (Character.digit(c, 16) >= 0)
            {
                digits.append(c);
            }
        }
        if (digits.length() == 0)
        {
            return 0;
        }
        return Integer.parseInt(digits.toString(), 16);
    }

    public static void MessageBox(Activity inActivity, String inMsg, String inTitle)
    {
        new AlertDialog.Builder(inActivity).setMessage(inMsg).setTitle(inTitle)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
