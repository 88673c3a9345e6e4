/*
 * Shows a dialog with no title bar, whose layout and message view are looked up by name at
 * runtime, and lets callers change its message from any thread. The message is kept in a field, so
 * onCreate and onStart can apply text that was set before the view existed or while the dialog was
 * hidden.
 */
package com.galsalia.recordatoriosinapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SpinnerDialog extends AlertDialog{

    private TextView t_mensaje;  
    private ProgressBar spinner;  
    private String mensaje;
    private Context mContext;
    
    
    public SpinnerDialog(Context context) {
        super(context);
        mContext = context;
        init(false);
    }
    
    public SpinnerDialog(Context context, boolean cancelable,  
            DialogInterface.OnCancelListener cancelListener) {  
        super(context, cancelable, cancelListener);  
        mContext = context;
        init(cancelable);  
    }  
         
    public String getMensaje() {  
        return mensaje;  
    }  
  
    /**
     * Stores the message and, only while the dialog is showing, posts the text change to the given
     * activity's UI thread, because the view must not be touched from another thread. When the
     * dialog is hidden, onStart picks up the stored text later.
     */
    public void setMensaje(final String mensaje, Activity activity) {  
        this.mensaje = mensaje;  
        if(this.isShowing()){  
            try {  
                activity.runOnUiThread(new Runnable() {  
                    
                    @Override  
                    public void run() {  
                        if(t_mensaje!=null){  
                            t_mensaje.setText(mensaje);  
                        }  
                    }  
                });  
            } catch (Exception e) {  
            }  
                  
        }  
                  
    }  
  
    /**
     * The layout my_spinner_dialog and the id texto are resolved by name through getIdentifier, so
     * both must exist in the host app's package resources. The transparent window background
     * leaves only the layout visible.
     */
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        String packageName = mContext.getPackageName();
        Resources resources = mContext.getResources();
        int my_spinner_id = resources.getIdentifier("my_spinner_dialog", "layout", packageName);
        int texto_id = resources.getIdentifier("texto", "id", packageName);
        
        setContentView(my_spinner_id);  
        t_mensaje = (TextView) findViewById(texto_id);  
        if(mensaje!=null){  
            t_mensaje.setText(mensaje);  
        }  
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
    }  
  
      
    @Override  
    protected void onStart() {  
        super.onStart();  
        // A message set while the dialog was hidden is shown when it shows again.
        if(t_mensaje!=null && mensaje!=null){
            t_mensaje.setText(mensaje);
        }
    }  
  
    /**
     * Runs from both constructors because requestWindowFeature must come before setContentView,
     * which happens later in onCreate.
     */
    public void init(boolean cancelable) {  
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setCancelable(cancelable);  
    }  
    
}
