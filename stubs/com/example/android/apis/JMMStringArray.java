// Stand-in (written for this project) for the engine library class JMMStringArray:
// a CSV asset read into rows, looked up by their first field.
package com.example.android.apis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JMMStringArray
{
    private final List<String[]> _mRows = new ArrayList<String[]>();

    public JMMStringArray(JMMInterface.IFile inFile, String inName)
    {
        try
        {
            InputStream in = inFile.Open(inName);
            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null)
                {
                    if (line.length() > 0)
                    {
                        _mRows.add(line.split(",", -1));
                    }
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    public String[] Find(String inKey)
    {
        for (String[] row : _mRows)
        {
            if (row.length > 0 && row[0].equals(inKey))
            {
                return row;
            }
        }
        return null;
    }
}
