// Stand-in (written for this project) for the engine library class JOpenGLTextureBuffer:
// PNG assets decoded once into Bitmaps and cached by name.
package com.example.android.apis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class JOpenGLTextureBuffer
{
    private final JOpenGLDevice _mD3D;
    private final HashMap<String, Bitmap> _mCache = new HashMap<String, Bitmap>();

    public JOpenGLTextureBuffer(JOpenGLDevice inD3D)
    {
        _mD3D = inD3D;
    }

    public JOpenGLDevice Device()
    {
        return _mD3D;
    }

    public Bitmap Get(JMMInterface.IFile inFile, String inName)
    {
        if (inName == null || inName.length() == 0)
        {
            return null;
        }
        Bitmap bitmap = _mCache.get(inName);
        if (bitmap == null)
        {
            try
            {
                InputStream in = inFile.Open(inName);
                try
                {
                    bitmap = BitmapFactory.decodeStream(in);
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
            _mCache.put(inName, bitmap);
        }
        return bitmap;
    }
}
