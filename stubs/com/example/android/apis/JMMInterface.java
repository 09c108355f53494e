// Stand-in (written for this project) for the engine library class JMMInterface:
// holds IFile, the game's way of opening a named asset.
package com.example.android.apis;

import java.io.IOException;
import java.io.InputStream;

public class JMMInterface
{
    public interface IFile
    {
        InputStream Open(String inName) throws IOException;
    }
}
