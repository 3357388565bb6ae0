/*
 * Stores one annotation per configuration as a text file in a per-tool folder of the directory
 * service file system, at ANNOTATIONS_ROOT_PATH/toolName/configName.annotation. Each read, write
 * and delete method opens a new SonicFSFileSystem over the given proxy, builds the folder through
 * getAnnotationTypePath, and catches and drops SonicFSException, so such failures show up only as
 * a null read or an unchanged store.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mx.config.util.SonicFSException;
import com.bradetec.mx.config.util.SonicFSFileSystem;

/**
 * Purpose: XQAnnotationHelper 
 *
 * Details: reads, writes and deletes tool annotations in the directory service file system
 */
public class XQAnnotationHelper
{
    /**
     * Creates the tool folder first if it is not already a directory, then either writes content
     * to the file or, when content is null, deletes the file if one exists.
     */
    public static void setAnnotation(DirectoryServiceProxy dsp, String toolName, String configName, String content){

        SonicFSFileSystem fs = new SonicFSFileSystem(dsp, "");

        String path = getAnnotationTypePath(toolName);
        if(fs.isDirectory(path) == false){
            createDirectoryPath(fs, path);
        }
        
        // For tool "T" and config "c" this gives ANNOTATIONS_ROOT_PATH + "/T/c.annotation".
        String filePath = path + "/" + configName + "." + IConfigConstants.ANNOTATION_EXT;
        try{
            // if content is null, delete
            if(content == null){
                if(fs.isFile(filePath)){
                    fs.deleteFile(filePath);
                }
            }
            else{
                fs.updateFile(filePath, content, true);
            }
        }catch(SonicFSException err){
        }
    }
    
    public static String getAnnotation(DirectoryServiceProxy dsp, String toolName, String configName){
        String result = null;

        // Returns null before any file system is opened when there is no proxy; a read that throws
        // also leaves the result null.
        if(dsp == null){
            return result;
        }

        SonicFSFileSystem fs = new SonicFSFileSystem(dsp, "");
        
        String path = getAnnotationTypePath(toolName) + "/" + configName + "." + IConfigConstants.ANNOTATION_EXT;

        try{
            result = fs.getContent(path);
        }catch(SonicFSException err){
        }
        return result;
    }
    
    public static void deleteAnnotation(DirectoryServiceProxy dsp, String toolName, String configName){
        SonicFSFileSystem fs = new SonicFSFileSystem(dsp, "");
        
        String path = getAnnotationTypePath(toolName) + "/" + configName + "." + IConfigConstants.ANNOTATION_EXT;

        try{
            if(fs.isFile(path)){
                fs.deleteFile(path);
            }
        }catch(SonicFSException err){
        }
    }
    
    /**
     * Does nothing for a null file system, and a failure here is dropped, so the following write
     * in setAnnotation may also fail without any sign.
     */
    public static void createDirectoryPath(SonicFSFileSystem fs, String path){
        if(fs == null){
            return;
        }
        
        try{
            fs.createDirectoryPath(path);
        }catch(SonicFSException err){
        }
    }
    
    /**
     * The returned path has no trailing slash, so callers add "/" before the file name.
     */
    public static String getAnnotationTypePath(String toolName){
        return IConfigConstants.ANNOTATIONS_ROOT_PATH + "/" + toolName;
    }
}
