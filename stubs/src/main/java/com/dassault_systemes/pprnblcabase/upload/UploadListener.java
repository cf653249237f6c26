/* Stand-in for the host portal's upload listener (not the real one). */
package com.dassault_systemes.pprnblcabase.upload;

public interface UploadListener
{
    void uploadDone();
}
