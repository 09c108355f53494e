// Stand-in (written for this project) for the engine library class JMMArray:
// shuffled number ranges and a stable in-place sort with a caller's ordering.
package com.example.android.apis;

public class JMMArray
{
    public interface IS
    {
        boolean Is(Object inObj0, Object inObj1);
    }

    public static int[] RandIntArray(int inFrom, int inTo)
    {
        int n = inTo - inFrom + 1;
        if (n <= 0)
        {
            return new int[0];
        }
        int[] out = new int[n];
        for (int i = 0; i < n; i++)
        {
            out[i] = inFrom + i;
        }
        for (int i = n - 1; i > 0; i--)
        {
            int j = JMM.rand(i + 1);
            int t = out[i];
            out[i] = out[j];
            out[j] = t;
        }
        return out;
    }

    // Insertion sort: an element moves before another only when Is(it, other) is true.
    public static void Sort(Object[] inArray, IS inIS)
    {
        for (int i = 1; i < inArray.length; i++)
        {
            Object cur = inArray[i];
            int j = i - 1;
            while (j >= 0 && inIS.Is(cur, inArray[j]))
            {
                inArray[j + 1] = inArray[j];
                j--;
            }
            inArray[j + 1] = cur;
        }
    }
}
