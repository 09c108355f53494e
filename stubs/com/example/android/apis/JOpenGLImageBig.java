// Stand-in (written for this project) for the engine library class JOpenGLImageBig:
// a large image; here loaded and drawn exactly like JOpenGLImage.
package com.example.android.apis;

public class JOpenGLImageBig extends JOpenGLImage
{
    public void LoadImage16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName)
    {
        LoadImageCSV16(inBuffer, inCSV, inFile, inName);
    }
}
