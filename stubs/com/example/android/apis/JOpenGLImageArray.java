// Stand-in (written for this project) for the engine library class JOpenGLImageArray:
// a strip of 15 character frames ("0123456789+-=~.") in one image, used to draw numbers.
package com.example.android.apis;

import android.graphics.Rect;

public class JOpenGLImageArray extends JOpenGLImage
{
    public static final String MATH = "0123456789+-=~.";
    private static final int FRAMES = 15;

    public void LoadCartoon16(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inFile, String inName)
    {
        LoadImageCSV16(inBuffer, inCSV, inFile, inName);
    }

    // inR (the field's right edge) is not used by this stand-in: text is drawn left to right from inX.
    public void RenderMath(int inX, int inY, int inR, String inText)
    {
        RenderMath(MATH, inX, inY, inR, inText);
    }

    // inR (the field's right edge) is not used by this stand-in: text is drawn left to right from inX.
    public void RenderMath(String inChars, int inX, int inY, int inR, String inText)
    {
        mRenderText(inChars, inX, inY, 1f, 1f, inText);
    }

    public void RenderMath(String inChars, JOpenGLImage inPos, String inText)
    {
        mRenderText(inChars, inPos.X(), inPos.Y(), 1f, 1f, inText);
    }

    public void RenderMath(JOpenGLImage inPos, String inText)
    {
        RenderMath(MATH, inPos, inText);
    }

    public void RenderMathScale(String inChars, JOpenGLImage inPos, float inSX, float inSY, String inText)
    {
        mRenderText(inChars, inPos.X(), inPos.Y(), inSX, inSY, inText);
    }

    private void mRenderText(String inChars, float inX, float inY, float inSX, float inSY, String inText)
    {
        if (_mDevice == null || _mBitmap == null || inText == null)
        {
            return;
        }
        float w = (float) (R() - X()) / FRAMES * inSX;
        float h = (B() - Y()) * inSY;
        int bw = _mBitmap.getWidth();
        int bh = _mBitmap.getHeight();
        float x = inX;
        for (int i = 0; i < inText.length(); i++)
        {
            int k = inChars.indexOf(inText.charAt(i));
            if (k >= 0)
            {
                Rect src = new Rect(k * bw / FRAMES, 0, (k + 1) * bw / FRAMES, bh);
                _mDevice.Draw(_mBitmap, src, x, inY, w, h);
            }
            x += w;
        }
    }
}
