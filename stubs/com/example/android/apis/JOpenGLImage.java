// Stand-in (written for this project) for the engine library class JOpenGLImage:
// an image placed by one CSV row NAME,file,X,Y,R,B and drawn on the device's backing canvas.
package com.example.android.apis;

import android.graphics.Bitmap;

public class JOpenGLImage
{
    protected JOpenGLDevice _mDevice = null;
    protected Bitmap _mBitmap = null;
    private int _mX = 0;
    private int _mY = 0;
    private int _mR = 0;
    private int _mB = 0;

    public void LoadImageCSV16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName)
    {
        String[] row = inCSV.Find(inName);
        if (row == null)
        {
            throw new IllegalArgumentException("image row not found: " + inName);
        }
        _mX = JMM.atoi(mField(row, 2));
        _mY = JMM.atoi(mField(row, 3));
        _mR = JMM.atoi(mField(row, 4));
        _mB = JMM.atoi(mField(row, 5));
        _mDevice = inBuffer.Device();
        _mBitmap = inBuffer.Get(inFile, mField(row, 1));
    }

    private static String mField(String[] inRow, int inIndex)
    {
        return inIndex < inRow.length ? inRow[inIndex] : null;
    }

    public static JOpenGLImage NewImage16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName)
    {
        JOpenGLImage image = new JOpenGLImage();
        image.LoadImageCSV16(inBuffer, inCSV, inFile, inName);
        return image;
    }

    public static JOpenGLImage[] NewImageArray16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inFile, String inFormat, int inCount)
    {
        JOpenGLImage[] images = new JOpenGLImage[inCount];
        for (int i = 0; i < inCount; i++)
        {
            images[i] = NewImage16(inBuffer, inCSV, inFile, String.format(inFormat, i));
        }
        return images;
    }

    public int X()
    {
        return _mX;
    }

    public int Y()
    {
        return _mY;
    }

    public int R()
    {
        return _mR;
    }

    public int B()
    {
        return _mB;
    }

    public void Render()
    {
        Render(_mX, _mY);
    }

    public void Render(float inDX, float inDY)
    {
        mDraw(_mX + inDX, _mY + inDY);
    }

    public void Render(int inX, int inY)
    {
        mDraw(inX, inY);
    }

    public void Render(JOpenGLImage inPos)
    {
        Render(inPos.X(), inPos.Y());
    }

    private void mDraw(float inX, float inY)
    {
        if (_mDevice != null)
        {
            _mDevice.Draw(_mBitmap, null, inX, inY, _mR - _mX, _mB - _mY);
        }
    }

    public boolean HitTest(int inX, int inY)
    {
        return _mX <= inX && inX < _mR && _mY <= inY && inY < _mB;
    }
}
