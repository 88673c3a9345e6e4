/*
 * Outer pager adapter over a list of Spreed pages. Page 0 shows the first image alone, and each
 * later page p shows images 2p-1 and 2p. In horizontal mode a pair is merged into one bitmap on an
 * ImageCanvasView; otherwise the page inflates pager_child, whose inner MyViewPager is driven by
 * PagerAdapterChildren. The adapter shares static state with ExampleProxy (pagerPadre,
 * regresandoAtras) and records the first image's orientation in the static formatoImagen.
 */
package com.galsalia.recordatoriosinapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.appcelerator.titanium.util.TiRHelper;

public class MainPagerAdapter extends PagerAdapter {
	Context context;
	List<Spreed> listaImagenes;
    /**
     * Static, so its value is shared across adapters. It is set from page 0's image as horizontal
     * when wider than tall, otherwise vertical.
     */
    public static String formatoImagen = "";
    boolean horizontal = false;
    int totalPaginas = 0;
    ExampleProxy proxyLayout;
    public MainPagerAdapter(Context context, List<Spreed> lista, ExampleProxy proxyLayout) {
        this.context = context;
        listaImagenes = lista;
        this.proxyLayout = proxyLayout;
    }
  
    @Override
    public int getCount() {
    	boolean isPar = listaImagenes.size()%2 == 0;
    	System.out.print("Se esta generando el paginador principal listaImagenes.size() = "+listaImagenes.size()+" : isPar2 "+
    	isPar);
    	// With 5 images this gives 3 pages: [0], [1,2], [3,4]. With 4 images it also gives 3, the
    	// last holding image 3 alone. An empty list still reports 1 page, and isPar is only
    	// logged.
    	totalPaginas = ( listaImagenes.size()/2 )+1;
    	System.out.println("El total de paginas (Pager main) es de "+totalPaginas );
    	
        return totalPaginas;
    }
    
    @Override
    public int getItemPosition(Object object) {
    	// Returning POSITION_NONE makes every page be destroyed and built again on
    	// notifyDataSetChanged, which matters when horizontal changes.
    	return POSITION_NONE;
    }
    

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public Parcelable saveState() {
      // No state is saved, so pages are rebuilt from the list rather than restored.
      return null; 
    }
    public boolean isHorizontal() {
		return horizontal;
	}
	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// A page is an ImageCanvasView showing a combined spread, or the pager_child layout holding
    	// an inner pager. Pagers and canvases are emptied before they are removed from the container.
    	if( object instanceof MyViewPager ){
    		MyViewPager view = (MyViewPager)object;
            view.destroyDrawingCache();
            view.removeAllViews();
            container.removeView( view );
        }else if( object instanceof ImageCanvasView ){
            ImageCanvasView v = (ImageCanvasView)object;
            v.destroy();
            container.removeView( v );
        }else{
            container.removeView( (View)object );
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	LayoutInflater inflate = LayoutInflater.from(context);
    	System.out.println("Creando el Pager de hasta arriba "+position+" "+listaImagenes.size()+" totalPaginas "+totalPaginas+" navegando hacia atras "+ExampleProxy.regresandoAtras);
    	View view = null;

        List<Spreed> lista = new ArrayList<Spreed>();
    	// For an empty list this returns null and adds nothing to the container.
    	if( listaImagenes.size() == 0)
        	view = null;
        else {
	        if(position == 0){
	        	File file = new File( listaImagenes.get(position).getUrl_imagen() );
	        	Bitmap bt = BitmapFactory.decodeFile(file.getAbsolutePath());
	        	// An image that is missing or cannot be decoded leaves the format as it was.
	        	if(bt != null){
	        		// A square image counts as vertical.
	        		if(bt.getWidth()>bt.getHeight())
	        		   formatoImagen = "horizontal";
	        		else
	        		   formatoImagen = "vertical";
	        	
	        		bt.recycle();
	        	}
	        	try {
					lista.add(listaImagenes.get(position));
				} catch (IndexOutOfBoundsException e) {
					try {
						lista.add( listaImagenes.get( listaImagenes.size() -1 ) );
					} catch (Exception e2) { }
				}
	        }
	    	else{
	    		// Page p maps to images 2p-1 and 2p, so page 2 gets images 3 and 4. If 2p is past
	    		// the end, the catch replaces the pair with the last image alone: with 4 images,
	    		// page 2 gets only image 3.
	    		int nueva = 2 * position - 1;
	    		try {
	    			lista.add( listaImagenes.get( nueva ) );
	        		lista.add( listaImagenes.get( nueva+1 ) );
				} catch ( IndexOutOfBoundsException e) {
					System.out.println("Seguramente llegamos a la ultima pagina que debe estar solita");
					lista.clear();
	        		lista.add( listaImagenes.get(listaImagenes.size()-1));
	        		
				}
	    	}
	    	
	    	// Only a real pair is merged into one canvas in horizontal mode. A single image still
	    	// goes through the inner pager below.
	    	if(horizontal && lista.size()>1){
	    		
	    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    				RelativeLayout.LayoutParams.MATCH_PARENT,
	    				RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		ImageCanvasView img = new ImageCanvasView(this.context);
	    		
	    		img.setLayoutParams(params);
	    		img.setProxy(this.proxyLayout);
	    		img.setPager(ExampleProxy.pagerPadre);
	    		img.setDefaultScale(3);
	    		FileInputStream fd1 = null;
	    		FileInputStream fd2 = null;
	    		BitmapFactory.Options options = new BitmapFactory.Options();
	            options.inSampleSize = 1; 
	    		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory
	    		// of each decoded page.
	    		options.inPreferredConfig = Bitmap.Config.RGB_565;
	            Bitmap bitmap= null;
	            File path1 = new File( lista.get(0).getUrl_imagen() );
	        	File path2 = new File( lista.get(1).getUrl_imagen() );

	        	// If either file is missing, the canvas is added with a null bitmap.
	        	if(!path1.exists() || !path2.exists() )
	                bitmap = null;
	            else{
	                try {
	                	fd1 = new FileInputStream( path1 );
	                	fd2 = new FileInputStream( path2 );
					} catch (FileNotFoundException e2) {
						e2.printStackTrace();
					}
	                
	                try {
	                	Bitmap bitmap1 = BitmapFactory.decodeStream(fd1,null,options);
	                	Bitmap bitmap2 = BitmapFactory.decodeStream(fd2,null,options);
	                	bitmap = PagerAdapterChildren.combineImages( bitmap1, bitmap2 );
	                }catch(OutOfMemoryError eror1){
	        			try{
	            			System.gc();
	        				bitmap = PagerAdapterChildren.combineImages( BitmapFactory.decodeFile(path1.getPath()), BitmapFactory.decodeFile(path2.getPath()) );
	            		 }catch(OutOfMemoryError eror2){
	        				System.gc();
	        			 }catch(Exception errop){
	        				errop.printStackTrace();
	        			 }
	                }catch( Exception err ){
	                	err.printStackTrace();
	                }finally{
	                	// One empty catch covers streams that were never opened and close
	                	// failures, so neither can escape the method.
	                	try { fd1.close(); fd2.close(); } catch (Exception e) { }
	                }
	            }
	    		try{
	    			img.setImageBitmap(bitmap);
	    			img.setIdSpread( lista.get(0).getId_spread() );
	    		}catch( Exception err ){
	    			err.printStackTrace();
	    		}catch(OutOfMemoryError err){
	    			err.printStackTrace();
					// An OutOfMemoryError while setting the bitmap is reported to JavaScript as
					// the memoryError event.
					this.proxyLayout.sendSuccessEvent("memoryError");
	    		}
	    		container.addView(img);
	    		view = img;
	    	}else{
	    		try {
	    			view = inflate.inflate(TiRHelper.getResource("layout.pager_child"), container, false);
	        		MyViewPager paginadorHijo = (MyViewPager)view.findViewById(TiRHelper.getResource("id.pagerchildren"));
	        		PagerAdapterChildren paginadorHijoPager=new PagerAdapterChildren( context, lista, horizontal, this.proxyLayout, paginadorHijo );
	        		paginadorHijo.setAdapter(paginadorHijoPager);
	        		paginadorHijo.setOnPageChangeListener(paginadorHijoPager);
	        		// When going backwards through pages, the inner pager opens at item 1 instead
	        		// of item 0.
	        		if( lista.size()>1 && ExampleProxy.regresandoAtras )
	        			paginadorHijo.setCurrentItem(1, true);

	    		} catch (TiRHelper.ResourceNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		container.addView(view);
	    	}
	    	// Tagged with its position, so that irAPagina finds the page with findViewWithTag.
	    	view.setTag(position);
        }

        return view;
    }
}
