/*
 * Downloads the URL stored under "url" in the map into a file named by "file" under the app's
 * app_appdata directory, working on a background thread. It reports the content length, percentage
 * progress and completion to the module as Titanium events. Any exception sets errorDownload and
 * deletes the partly written file. onPostExecute then sends that flag as the string "true" or
 * "false".
 */
package com.galsalia.recordatoriosinapp;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.appcelerator.titanium.TiApplication;

public class DownloadAsincrono extends AsyncTask<String, String, String> {
    
    private RecordatoriosinappModule recordatoriosinappModule;
    /**
     * Must contain the keys "url" and "file". If either is missing, the resulting exception is
     * caught and counted as a failed download.
     */
    HashMap<String, String> map;
    /**
     * Written by doInBackground and read by onPostExecute, which runs only after the background
     * work has returned.
     */
    private boolean errorDownload = false;
    
    DownloadAsincrono(HashMap<String, String> map,RecordatoriosinappModule recordatoriosinappModule){
        this.map = map;
        this.recordatoriosinappModule = recordatoriosinappModule;
    }

    /**
     * Downloading file in background thread
     * */
    @Override
    protected String doInBackground(String... f_url) {
        int count;
        FileOutputStream fos = null;
        InputStream is = null;
        File mfile = null;
        try {
            URL url = new URL(map.get("url").toString());        
            System.out.println("Decargando objeto "+ url.toURI().toString());
            
            // The base directory is built from the package name of the current activity's
            // application.
            File baseDir = new File("/data/data/"+TiApplication.getAppCurrentActivity().getApplication().getPackageName()+"/app_appdata/");
            File target = new File(baseDir, map.get("file").toString());
            String basePath = baseDir.getCanonicalPath() + File.separator;
            // Comparing canonical paths rejects file names that resolve outside the base
            // directory, such as ones containing "..". The resulting IOException is treated as a
            // failed download.
            if (!target.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Ruta de archivo fuera de app_appdata");
            }
            mfile = target;
            System.out.println("Colocarlo en "+ mfile.getAbsolutePath());
            
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.connect();
            //iniciar connection
                        
            int lengthOfFile = conn.getContentLength();
            /*avisa al callback de Titanium el tamaño del objeto*/
            HashMap eventSize = new HashMap<String,Object>();
            eventSize.put("size",lengthOfFile);
            recordatoriosinappModule.sendEvent("callbackSizeDownload",eventSize);
            
            fos = new FileOutputStream(mfile);
            is = conn.getInputStream();

            byte data[] = new byte[1024];

            long total = 0;

            while ((count = is.read(data)) != -1) {
                total += count;
                // Publicar el porcentaje
                if (lengthOfFile > 0) {
                    // total is a long, so total*100 does not overflow for files larger than about
                    // 21 MB.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                }
                fos.write(data, 0, count);
            }

            // flushing output
            fos.flush();
            
            
            // cerrando output stream y imput stream
            fos.close();            
            is.close();
            errorDownload = false;
            
        } catch (FileNotFoundException e) {
            // HttpURLConnection.getInputStream throws FileNotFoundException for a 404 response.
            // Opening the output file can also throw it. Both cases clean up the same way as any
            // other error.
            errorDownload = true;
            try{
                if( fos != null){
                    fos.flush();
                    fos.close();
                }
                if( is != null ){
                    is.close();
                }
                if( mfile != null ){
                    mfile.delete();
                }
            }catch(Exception ex){
                
            }
            
        } catch (Exception e) {
            errorDownload = true;
            try{
                if( fos != null){
                    fos.flush();
                    fos.close();
                }
                if( is != null ){
                    is.close();
                }
                if( mfile != null ){
                    mfile.delete();
                }
            }catch(Exception ex){
                
            }
            
            
            
        }

        return null;
    }

    /**
     * Sends the download progress to the Titanium callback
     * */
    @Override
    protected void onProgressUpdate(String... progress) {
        HashMap eventPro = new HashMap<String,Object>();
        // The whole varargs array is stored under "progress". Each publishProgress call passes a
        // single percentage string.
        eventPro.put("progress",progress);
        recordatoriosinappModule.sendEvent("callbackDownloadProgress",eventPro);

        
    }

    /**
     * After completing background task
     * notifies the Titanium callback whether the download failed
     * **/
    @Override
    protected void onPostExecute(String file_url) {
        System.out.println("Terminate conexion");
        HashMap eventPro = new HashMap<String,Object>();
        // Concatenating with an empty string sends the flag as the text "true" or "false".
        eventPro.put("error", ""+errorDownload);
        recordatoriosinappModule.sendEvent("callbackDownloadComplete",eventPro);
    }

}
