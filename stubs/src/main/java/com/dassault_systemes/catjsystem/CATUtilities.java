/* Stand-in for the host portal's utilities (not the real one). */
package com.dassault_systemes.catjsystem;

import java.io.File;

public class CATUtilities
{
    /** The first existing file of the name under a folder of the path list, else null. */
    public static File searchFile(String pathList, String name)
    {
        if (pathList == null)
            return null;
        for (String folder : pathList.split(File.pathSeparator))
        {
            File file = new File(folder, name);
            if (file.isFile())
                return file;
        }
        return null;
    }
}
