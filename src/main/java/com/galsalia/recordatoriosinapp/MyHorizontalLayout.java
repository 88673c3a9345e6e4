/*
 * Horizontal strip of thumbnails, one ImageView per Spreed. add records each small-image path in
 * itemList before building its view. Thumbnail size comes from the first image and is kept in
 * static fields shared by all instances. Clicking a thumbnail makes it and its partner page
 * opaque, adds both to ExampleProxy.listaSpreadSeleccionado, sets ExampleProxy.clickTumbnail, and
 * moves ExampleProxy.pagerPadre to the page from getPositionByIdSPread.
 */
package com.galsalia.recordatoriosinapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.appcelerator.titanium.TiApplication;

public class MyHorizontalLayout  extends LinearLayout{
	Activity context;
	ExampleProxy proxy;
	/**
	 * Paths in the order they were added. getImageView expects index pagina_inicial-1 to hold that
	 * spread's own image.
	 */
	ArrayList<String> itemList = new ArrayList<String>();
    /**
     * Static, so later strips reuse the size measured by the first. They fall back to 220 by 200
     * while still zero.
     */
    private static int escalaWidth = 0;
    private static int escalaHeight = 0;
    int prevIndex = 0;
    Context myContext;

    public MyHorizontalLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            myContext = context;
    }

    public MyHorizontalLayout(Context context, AttributeSet attrs) {
    		super(context, attrs);
            myContext = context;
    }

    public MyHorizontalLayout(Context context) {
            super(context);
            myContext = context;
    }

    public void setActivity(Activity conx) {
            context = conx;
    }

    void add( Spreed spread ) {
            // The path is added before the view is built, because getImageView looks the image up
            // in itemList. A failed build leaves the path in the list with no view.
            itemList.add( spread.getUrl_imagen_pequena() );
            try{
            	this.addView( getImageView( spread ) );
            }catch(OutOfMemoryError err ){
            	err.printStackTrace();
            }catch( Exception err ){
            	err.printStackTrace();
            }
    }
    
    public synchronized ImageView getImageView( Spreed spread )throws Exception, OutOfMemoryError {
    	int pagina = spread.getPagina_inicial() - 1;
    	// Even indexes, including the first page at 0, get width escalaWidth and no margin. Odd
    	// indexes get width escalaWidth+15 and a 15-pixel left margin.
    	boolean isPar = (pagina%2)==0;
    	Bitmap bm = null;
    	// A page index past the list still yields an ImageView, just without a bitmap.
    	if(pagina<itemList.size()){
    		if(itemList.size()==1){
    			Bitmap btmp = BitmapFactory.decodeFile( itemList.get(0) );
        		Display display = TiApplication.getAppCurrentActivity().getWindowManager().getDefaultDisplay();
        		// The width is 30% of the display, and the height keeps the image's aspect ratio
        		// in two integer steps. On a 1080-wide display a 1000x1500 image gives width 324,
        		// then 324*100/1000 = 32, then 1500*32/100 = 480.
        		escalaWidth = ( display.getWidth()*30)/100;
        		escalaHeight = ( ( escalaWidth*100)/ btmp.getWidth() );
        		escalaHeight = ( ( btmp.getHeight()*escalaHeight)/100 );
        		btmp.recycle();
        	}

        	escalaWidth = escalaWidth != 0 ? escalaWidth : 220;
        	escalaHeight = escalaHeight != 0 ? escalaHeight : 200;
            bm = decodeSampledBitmapFromUri( itemList.get( pagina ), escalaWidth, escalaHeight);  
    	}

        final ImageView imageView = new ImageView(myContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( isPar?escalaWidth:escalaWidth+15, LayoutParams.WRAP_CONTENT );
        if(itemList.size()==1){
    	   int tmpw = TiApplication.getAppCurrentActivity().getWindowManager().getDefaultDisplay().getWidth();
    	   // A lone thumbnail is centred. With a 1080-wide display and width 324, the left margin
    	   // is 540-162 = 378.
    	   tmpw = (tmpw/2)-(escalaWidth/2);
    	   params.setMargins(tmpw, 0, 0, 0);
        }else if( !isPar )
    		   params.setMargins(15, 0, 0, 0);

        imageView.setLayoutParams(params);
        
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap( bm );            
        // A lone thumbnail is fully opaque. Otherwise thumbnails stay half transparent until
        // clicked.
        imageView.setAlpha( itemList.size()==1? 1F : 0.5F );
        // The spread id doubles as the view id, which the click handler uses to look up the target
        // page.
        imageView.setId( spread.getId_spread() );
             
        imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	System.out.println("Se esta dando click en tumbnail "+view.getId()+" :  "+itemList.size());
                	try{
                		TiApplication.getAppCurrentActivity().runOnUiThread(new Runnable() {
                        	@Override
                        	public void run() {
                        		try{
                        			ExampleProxy.clickTumbnail = true;

                        			// deberia holds the pager page and the side of the spread, and
                        			// stays {0,0} if the lookup throws. Side 0 highlights the next
                        			// child and side 1 the previous one.
                        			int[] deberia = {0,0};
                        			try{ deberia = ExampleProxy.getPositionByIdSPread( imageView.getId() ); }catch(Exception err){err.printStackTrace();} 
                        			try {
	            					
	            							System.out.println("La pagina segun debe ser  "+deberia[0]);
	            							imageView.setAlpha(1F);
	            							ExampleProxy.listaSpreadSeleccionado.add( imageView );
	            						
	            						// Also highlight the other page of the spread
	            						try {
	            							if(deberia[1]==0){
	            								int indice = ExampleProxy.getSpreedById(imageView.getId()).getPagina_inicial()-1;
	                    						// The partner is found by child index from
	                    						// pagina_inicial. If there is no such child, the
	                    						// exception is caught and only the clicked thumbnail
	                    						// is highlighted.
	                    						ImageView pareja =  (ImageView)( (LinearLayout)imageView.getParent() ).getChildAt(indice+1);
	                    						pareja.setAlpha(1F);
	                    						ExampleProxy.listaSpreadSeleccionado.add(pareja);
	            							}
	            							else if(deberia[1]==1){
	            								int indice = ExampleProxy.getSpreedById(imageView.getId()).getPagina_inicial()-1;
	                    						ImageView pareja =  (ImageView)( (LinearLayout)imageView.getParent() ).getChildAt(indice-1);
	                    						pareja.setAlpha(1F);
	                    						ExampleProxy.listaSpreadSeleccionado.add(pareja);
	            							}
	            							
	                    				} catch (Exception e) {
											e.printStackTrace();
										}

	            						if( ExampleProxy.pagerPadre != null )
	            							ExampleProxy.pagerPadre.setCurrentItem(deberia[0], true);
	            						
                        		} catch (Exception e) {
									e.printStackTrace();
								}
                        		
                        		} catch (Exception e) {
                        			e.printStackTrace();
								}
                            }
                        });
                		
                	}catch(Exception err){
                		err.printStackTrace();
                	}

                }
            });
        
        return imageView;
    }
    
    public Bitmap decodeSampledBitmapFromUri( String path, int reqWidth, int reqHeight) throws FileNotFoundException {
        // A missing file throws FileNotFoundException here, before any decoding.
        File file = new File( path );  
        FileInputStream fd1 = new FileInputStream(file);
        
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, which the sample size is computed from.
        options.inJustDecodeBounds = true;
        // Reads only the size, which the sample size is computed from; the pixels are then decoded
        // from the stream.
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
    	options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // extractThumbnail crops the decoded image to exactly reqWidth by reqHeight.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail( BitmapFactory.decodeStream(fd1, null, options), reqWidth, reqHeight );
        try { fd1.close(); } catch (IOException e) { e.printStackTrace(); }
        return bitmap;
    }
    
    /**
     * Returns a power of two, doubled while both halved dimensions divided by it still exceed the
     * request. For 4000x3000 with a request of 324x480: halves are 2000 and 1500, so 1 becomes 2
     * and then 4, and it stops because 1500/4 = 375 is not above 480.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		    // Raw height and width of image
		    final int height = options.outHeight; 
		    final int width = options.outWidth; 
		    int inSampleSize = 1; 
		        
		    if (height > reqHeight || width > reqWidth) { 
		        
		          final int halfHeight = height / 2; 
		          final int halfWidth = width / 2; 
		         
		          while ((halfHeight / inSampleSize) > reqHeight 
		            && (halfWidth / inSampleSize) > reqWidth ) { 
		            inSampleSize *= 2; 
		          } 
		     } 
		    return inSampleSize; 
		} 
}
