/*
 * Shows a custom alert dialog whose layout, views, animation style and optional image are looked
 * up by name with getIdentifier in the context's package. Callers set the title, message, button
 * texts, image name, confirm mode, checkbox and click listeners through the setters before the
 * dialog is created. onCreate reads those fields to fill and show or hide each view, so it applies
 * whatever values they hold at that moment. Both buttons dismiss the dialog unless a listener has
 * been supplied. Afterwards getReturnValues reports the checkbox state, but only when the checkbox
 * was enabled.
 */
package com.galsalia.recordatoriosinapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class AlertDialog extends android.app.AlertDialog{
    
    private String mensaje;
    private String titulo;
    private String btn_mensaje;
    private String btn_cancel;
    private String imageResource;
    /**
     * When false, the cancel button is hidden and only the OK button is shown.
     */
    private boolean isConfirm = false;
    /**
     * Controls whether the checkbox is displayed and whether getReturnValues includes its state.
     */
    private boolean viewCheck = false;
    /**
     * Updated by the checkbox listener and reset to false each time onCreate shows the checkbox.
     */
    private boolean isChecked = false;
    private String txtCheckbox;
    
    
    private Context mContext;
    private TextView t_titulo;
    private TextView t_mensaje;
    
    
    private View.OnClickListener onClickListener;
    private View.OnClickListener onClickListenerCancel;
    
    public AlertDialog(Context context) {
        super(context);
        this.mContext = context;
        // Dialogs built with this constructor are not cancelable, so the back key does not close
        // them.
        init(false);
    }
    public AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context,cancelable,cancelListener);
        this.mContext = context;
        // Applies the cancelable flag again after the superclass constructor has run.
        init(cancelable);
    }
    public String getMensaje() {
        return mensaje;
    }
    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
    public String getTitulo() {
        return titulo;
    }
    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }    
    
    public String getImageResource() {
		return imageResource;
	}
	public void setImageResource(String imageResource) {
		this.imageResource = imageResource;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String packageName = mContext.getPackageName();
        final Resources res = mContext.getResources();
                
        // getIdentifier returns 0 when a name is not found, so these layout, id and style names
        // must exist in the app's own resources.
        int id_layout = res.getIdentifier("my_alert_dialog", "layout", packageName);
        int id_titulo = res.getIdentifier("d_txt_title", "id", packageName);
        int id_button_cancel = res.getIdentifier("d_btn_cancel", "id", packageName);
        int id_button_ok = res.getIdentifier("d_btn_ok", "id", packageName);
        int id_mensaje = res.getIdentifier("d_txt_msg", "id", packageName);
        int id_animacion =res.getIdentifier("DialogAnimation", "style", packageName);
        int idcheckbox =res.getIdentifier("mycheckbox", "id", packageName);
		int id_imagen =res.getIdentifier("d_custom_imageview", "id", packageName);
        
        setContentView(id_layout);        
        // The style id is written into the window attributes so that the dialog uses that enter
        // and exit animation.
        getWindow().getAttributes().windowAnimations = id_animacion;
        
        /*Setea titulo*/
        
        t_titulo = (TextView) findViewById(id_titulo);
            
       
        
        Button btnCancelar = (Button) findViewById(id_button_cancel);
        /*quita botón cancelar*/
        if (!isConfirm) {
            // In non-confirm mode the cancel button is removed from the layout rather than just
            // made invisible.
            btnCancelar.setVisibility(View.GONE);
        } else {
            /*Settea nombre del boton cancelar*/  
            if( btn_cancel != null ){
                btnCancelar.setText(btn_cancel);
            }          
        }
        CheckBox check = (CheckBox) findViewById(idcheckbox);
        if( !viewCheck ){
        	check.setVisibility(View.GONE);
        }
        else{
       
    	    // A null label is replaced by an empty string, so the checkbox shows no text.
    	    txtCheckbox = txtCheckbox == null ? "": txtCheckbox;        	    
    	    check.setText(txtCheckbox);
    	    // Resetting here means that a dialog created again starts unchecked and reports
    	    // "false" until the user ticks it.
    	    isChecked = false;
    	        	    
    	    check.setChecked(false);
    	    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    				// The outer field is qualified because the callback parameter has the same
    				// name and would shadow it.
    				AlertDialog.this.isChecked = isChecked;
    				
    			}
    		});
        }
        
        /*Settea valor al boton resources*/
        if( btn_mensaje != null){
            // When no text is set, the OK button keeps the label defined in the layout.
            Button btnOk = (Button) findViewById(id_button_ok);
            btnOk.setText(btn_mensaje);
        }
        if( titulo != null ){
            t_titulo.setText(titulo);
        }else{
            t_titulo.setVisibility(View.GONE);
        }
       
        t_mensaje = (TextView) findViewById(id_mensaje);
        if( mensaje != null ){
            t_mensaje.setText(mensaje);            
        }
        
        if( onClickListener != null ){
        	// A supplied listener replaces the default dismiss handler, so that listener must
        	// close the dialog itself if it should close.
        	findViewById(id_button_ok).setOnClickListener(onClickListener);
        }else{
        	findViewById(id_button_ok).setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					AlertDialog.this.dismiss();					
				}
			});
        } 
          
        if( onClickListenerCancel != null ){
        	// The listener is attached even when the cancel button is hidden.
        	findViewById(id_button_cancel).setOnClickListener(onClickListenerCancel);
        }else{
        	findViewById(id_button_cancel).setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					AlertDialog.this.dismiss();					
				}
			});
        }
        // imageResource is a drawable name, not an id. It is resolved in the app package, and the
        // image view is hidden when the name is null or empty.
        if(this.imageResource !=null && !this.imageResource.isEmpty()){
			ImageView imageView = (ImageView) findViewById(id_imagen);
			imageView.setImageDrawable(mContext.getResources().getDrawable(mContext.getResources().getIdentifier(this.imageResource, "drawable", mContext.getPackageName())));
		}else{
			findViewById(id_imagen).setVisibility(View.GONE);
		}
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }  
    
    public void init(boolean cancelable){
        // requestWindowFeature has to run before any content is set, which is why init is called
        // from the constructors and not from onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        setCancelable(cancelable);             
    }
    public String getBtn_mensaje() {
        return btn_mensaje;
    }
    public void setBtn_mensaje(String btn_mensaje) {
        this.btn_mensaje = btn_mensaje;
    }
    
    public String getBtn_cancel() {
        return btn_cancel;
    }
    public void setBtn_cancel(String btn_cancel) {
        this.btn_cancel = btn_cancel;
    }
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    public View.OnClickListener getOnClickListenerCancel() {
        return onClickListenerCancel;
    }
    public void setOnClickListenerCancel(View.OnClickListener onClickListenerCancel) {
        this.onClickListenerCancel = onClickListenerCancel;
    }
    public boolean isConfirm() {
        return isConfirm;
    }
    public void setIsConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }
    public String getTxtCheckbox() {
		return txtCheckbox;
	}
	public void setTxtCheckbox(String txtCheckbox) {
		this.txtCheckbox = txtCheckbox;
	}
	public boolean isViewCheck() {
		return viewCheck;
	}


	public void setViewCheck(boolean viewCheck) {
		this.viewCheck = viewCheck;
	}
	/**
	 * Returns an empty map when the checkbox is disabled. Otherwise it holds the single key
	 * "isChecked" with the value "true" or "false".
	 */
	public HashMap<String, String> getReturnValues() {
        HashMap<String, String> hash = new HashMap<String, String>();
        if( viewCheck ){
            hash.put("isChecked",(isChecked) ? "true" : "false" );
        }        
		return hash;
	}
	
	
}
