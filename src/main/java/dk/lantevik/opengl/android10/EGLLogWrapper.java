/*
 * Returns an empty string for any error code.
 */
package dk.lantevik.opengl.android10;

public class EGLLogWrapper
{
	public static String getErrorString(int error)
	{
		return "";
	}
}
