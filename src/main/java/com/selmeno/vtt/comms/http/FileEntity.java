/*
 * Describes one file part by a name, a file name and a MIME type. getFileBytes reads the whole
 * content into memory, taking it from a stream set with setInput or else from the File.
 */
package com.selmeno.vtt.comms.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileEntity {
    public String mName;

    private File mFile;

    private InputStream mInput;

    public void setFile(File mFile) {
        this.mFile = mFile;
    }

    public void setInput(InputStream mInput) {
        this.mInput = mInput;
    }

    public FileEntity(){
    }

    public FileEntity(String name,String filename, File file,String mime){
        mName=name;
        mFileName=filename;
        mFile=file;
        mMime=mime;
    }

    public String mFileName;
    /**
     * This default applies only when the no-argument constructor is used. The four-argument
     * constructor replaces it, even with null.
     */
    public String mMime="application/octet-stream";

    public byte[] getFileBytes(){
        InputStream inputStream=null;
        ByteArrayOutputStream output=null;
        try {
            // A stream passed to setInput takes precedence over mFile. Whichever stream is used is
            // closed in the finally block, so a supplied stream can't be read a second time.
            inputStream=mInput==null?new FileInputStream(mFile) : mInput;
            output=new ByteArrayOutputStream();
            byte[] buffer=new byte[1024];
            int len;
            while ((len=inputStream.read(buffer))!=-1){
                output.write(buffer,0,len);
            }
            return output.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output!=null){
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when opening or reading throws an IOException, for example when the file is
        // missing, so callers must handle a null result.
        return null;
    }
}
