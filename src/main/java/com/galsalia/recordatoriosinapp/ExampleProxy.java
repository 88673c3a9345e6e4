/*
 * Exposes a Titanium view that pages through a list of spreads, each backed by an image in the
 * app's app_appdata folder, and keeps a strip of thumbnails in step with the current page. The JS
 * side passes listaImagenes, which processProperties turns into Spreed objects. putImage keeps
 * only those whose large image exists, and the pager adapter is built over the same static list.
 * Page 0 shows the first spread alone and each later page shows a pair, so ListenerPager,
 * irAPagina and recorreHorizontal convert between pager positions and list indices with
 * getPositionByIdSPread and getIndexBySpread. Page changes are reported back through the JS
 * functions stored by registrerCallBacks.
 */
package com.galsalia.recordatoriosinapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

/**
 * Registered in the module as BibliotecaProxy, with listaImagenes as a property the JS side can
 * get and set; its value reaches ExampleView.processProperties.
 */
@SuppressWarnings("deprecation")
@Kroll.proxy(creatableInModule = RecordatoriosinappModule.class,name ="BibliotecaProxy", propertyAccessors ={"listaImagenes"})
public class ExampleProxy extends TiViewProxy {
	
	// Static, so all instances and the static lookups share one list. Its order is the order of
	// the listaImagenes entries, minus those without a large image, and pager pages and thumbnail
	// children are indexed by it.
	public static List<Spreed> listaOrigins;
	public static HorizontalScrollView listaTumbnails;
	public static MyHorizontalLayout hlayoutM; 
	public static MyViewPager pagerPadre=null;
	// True after the last swipe went to a lower or equal position, false after a forward one.
	public static boolean regresandoAtras=false;
	// Id of the left spread of the page last shown, or of the first spread on page 0; seeded from
	// the first listaImagenes entry before any paging.
	public static int idSpreadSeleccionado;
	MainPagerAdapter pageAdapter;
	public final String PROPERTY_LISTA="listaImagenes";
	// Thumbnails currently at full opacity; recorreHorizontal dims them and refills the list on
	// each page change.
	public static List<ImageView> listaSpreadSeleccionado=new ArrayList<ImageView>();
	public static boolean vistaHorizontal=false;
	private ExampleProxy proxyLayout;    
	// Position of the last selected page, compared with the new one to tell forward from back.
	private int paginaSelect=0;
	// Target page of a jump started by irAPagina.
	private int paginaSelectFinal=0;
	// Left edge and combined width, in pixels, of the highlighted thumbnails, written by
	// recorreHorizontal and read when the strip is scrolled.
	private int scrollTo=0;
	private int scrollToWidth=0;
	// True while an irAPagina jump is animating, so that pages passed on the way fire no events.
	private boolean eligioIrA=false;
	// When set, the next centering scroll is skipped and the flag is reset.
	public static boolean clickTumbnail=false;
	// Each new proxy resets the shared pager and spread list, so the static lookups see only this
	// instance's data.
	public ExampleProxy() {
		proxyLayout=this;
		pagerPadre=null;
		
		if(listaOrigins!=null){
			listaOrigins=null;
		}
		listaOrigins=new ArrayList<Spreed>();
	}
	public List<Spreed> getListaOrigins(){
		return listaOrigins;
	}


	@Override
	public TiUIView createView(Activity activity) { 
		final TiUIView view = new ExampleView(this);
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		
		return view;
	}
	public void toast(String mensaje,int tiempo){
		Toast.makeText(getActivity().getApplicationContext(), mensaje,tiempo).show();
	}
	
	// Drops the references to the adapter, pager, thumbnail strip and spread list so they can be
	// collected; the static lookups need a new proxy to rebuild the list before they are used
	// again.
	public void freespace(){
		pageAdapter=null;
		pagerPadre=null;
		listaTumbnails=null;
		listaOrigins=null;
		System.gc();
	}

	public class ListenerPager implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			
			System.out.println("Cambio a la página numero INDEX "+position+" se dio clic en miniatura "+clickTumbnail+" paginaSelect "+ paginaSelect );
			
			try{
				
				// Page p shows the spreads at indices 2p-1 and 2p, so the left one is read; for
				// example, page 3 reads index 5. On page 0 the index is -1, the get throws, and
				// the catch falls back to the first spread.
				idSpreadSeleccionado=listaOrigins.get(position*2-1).getId_spread();
			}catch (IndexOutOfBoundsException e) {
				idSpreadSeleccionado=listaOrigins.get(0).getId_spread();	
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Normal swipe: report the direction and move the thumbnail highlight.
			if(!eligioIrA){
				
				if(paginaSelect<position){
					sendSuccessEvent("siguiente");
					regresandoAtras=false;
					
				}else{
					sendSuccessEvent("anterior");
					regresandoAtras=true;
				}
				
				try {
					recorreHorizontal(idSpreadSeleccionado);	
				} catch (IndexOutOfBoundsException e) {
					// If the id maps outside the thumbnail strip, the last spread is highlighted
					// instead.
					recorreHorizontal(listaOrigins.get(listaOrigins.size()-1).getId_spread());
				}
				
			}else if(paginaSelectFinal==position){
				paginaSelectFinal=0;
				eligioIrA=false;
				try {
				recorreHorizontal(idSpreadSeleccionado);
				}catch (Exception e) {
					recorreHorizontal(listaOrigins.get(listaOrigins.size()-1).getId_spread());
				}
			}
			// Updated on every call, jumps included, for the next direction check.
			paginaSelect=position;
		}
	}
	// Native view that inflates the fragment_folleto layout, wires its pager to MainPagerAdapter
	// over the shared list, and fills that list from listaImagenes.
	@SuppressWarnings("unused")
	private class ExampleView extends TiUIView {
		
		@SuppressWarnings("deprecation")
		public ExampleView(TiViewProxy proxy) {
			super(proxy);

			Context context = proxy.getActivity().getApplicationContext();
			
			String packageName = proxy.getActivity().getPackageName();

			// Resources are taken from the application context so the module
			// resolves the app's identifiers.
			Resources resources = context.getResources();
			// Looked up by name at run time, so the host app's resources must contain this layout
			// and the pager id under these names.
			int idLayout = resources.getIdentifier("fragment_folleto", "layout", packageName);

			// Here we ask Android resources to inflate our view.
			View view = LayoutInflater.from(context).inflate(idLayout, null);
			int idPager = resources.getIdentifier("pager", "id", packageName);
			regresandoAtras=false;
			
			pagerPadre = (MyViewPager) view.findViewById(idPager);
				pageAdapter = new MainPagerAdapter(ExampleProxy.this.getActivity().getApplicationContext(), listaOrigins,proxyLayout);
				pagerPadre.setAdapter(pageAdapter);
				pagerPadre.setOnPageChangeListener(new ListenerPager());
				pagerPadre.setPageTransformer(true, new ZoomOutPageTransformer());
			
			setNativeView(view);
		}
		
		@Override
		public void processProperties(KrollDict d) {
			
			// Expects an array of maps with ano_fiscal, campana or id_folleto, id_spread,
			// pagina_final, pagina_inicial and url_imagen. An entry whose required field is
			// missing or not numeric is skipped by the empty catch.
			if(d.containsKey(PROPERTY_LISTA)){
				Object lista=d.get(PROPERTY_LISTA);
					if(lista instanceof Object[]){
						Object[] imagenes=(Object[])lista;
							 for(int j=0;j<imagenes.length;j++){
								 try {
								
								 System.out.println("-"+imagenes[j]);
								 HashMap<String,Object> entrada=(HashMap<String, Object>) imagenes[j];
								 
								 
								 Spreed spread=new Spreed();
								 spread.setAno_fiscal(Integer.parseInt(entrada.get("ano_fiscal").toString()));
								 try {
									 // campana is optional; if it is absent or not numeric,
									 // id_folleto is used.
									 spread.setCampana(Integer.parseInt(entrada.get("campana").toString()));
								} catch (Exception e) {
									 spread.setCampana(Integer.parseInt(entrada.get("id_folleto").toString()));
								}
								 
								 spread.setId_spread(Integer.parseInt(entrada.get("id_spread").toString()));
								 // The first entry seeds the selection even if putImage later
								 // drops it for lacking an image.
								 if(j==0){
									 idSpreadSeleccionado=spread.getId_spread();
								 }
								 
								 spread.setPagina_final(Integer.parseInt(entrada.get("pagina_final").toString()));
								 spread.setPagina_inicial(Integer.parseInt(entrada.get("pagina_inicial").toString()));
								 spread.setUrl_imagen(entrada.get("url_imagen").toString());
								 
										putImage(spread);	
								} catch (Exception e) {
								}
		
							 }
						// Called once after all entries so the pager rebuilds its pages.
						pagerPadre.getAdapter().notifyDataSetChanged();
					}
			}
			super.processProperties(d);
		}
		
		@Override
		public void remove(TiUIView child) {
			System.out.println("Removiendo el modulo");
			super.remove(child);
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			System.out.println("Se esta cambiando el focus del modulo "+v+" focus "+hasFocus);
			super.onFocusChange(v, hasFocus);
		}

	}
	// Runs on the UI thread because the adapter is refreshed. The static flag is stored even when
	// no adapter exists yet.
	@Kroll.method
	public void cambiarvistaHorizontal(final boolean vista){
		this.getActivity().runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				
				vistaHorizontal=vista;
				if(pageAdapter!=null){
					System.out.println("Refrescando pageradapter con vista horizontal "+vistaHorizontal);
					pageAdapter.setHorizontal(vistaHorizontal);
					pageAdapter.notifyDataSetChanged();
				}
			}
		});
		
	}

	// Jumps the outer pager to the page holding the given spread, then moves the inner pager on
	// that page to the spread's side. A missing id_spread means 0.
	@Kroll.method
	@Kroll.setProperty
	public void irAPagina(final HashMap maps){
		this.getActivity().runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				
				int id_spread = 0;
				
				if(maps.containsKey("id_spread")){
					id_spread = Integer.parseInt(String.valueOf(maps.get("id_spread")));
				}
				
				// index[0] is the outer page and index[1] the side: 0 for left, 1 for right.
				int[] index=getPositionByIdSPread(id_spread);
				System.out.println("Cambiando a la pagina del idSpread "+id_spread+" indice del paginador : "+index[0]);
				paginaSelectFinal=index[0];
				// Set before setCurrentItem so the page listener skips the intermediate pages; the
				// page already shown selects none, so then nothing would clear it.
				eligioIrA=paginaSelectFinal!=pagerPadre.getCurrentItem();
				pagerPadre.destroyDrawingCache();
				pagerPadre.setCurrentItem(paginaSelectFinal, true);
				try {
					System.out.println("Mandando posicion en hijos "+Arrays.toString(index));
					// Page views are found by a tag equal to their position; after setCurrentItem,
					// getCurrentItem already returns the target.
					ViewGroup pagina= (ViewGroup)pagerPadre.findViewWithTag(pagerPadre.getCurrentItem());
					if(pagina!=null){
						if (pagina.getChildAt(0) instanceof MyViewPager) {
							MyViewPager hijo= (MyViewPager)pagina.getChildAt(0);
								hijo.setCurrentItem(index[1],true);
							System.out.println("Mandando posicion en hijos  ok");
							}
					}else{
						System.out.println("Es null");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	
	// Highlights the thumbnails of the page holding idSpread and scrolls the strip to center them.
	// The strip's first child must be a MyHorizontalLayout whose children line up with
	// listaOrigins indices.
	@Kroll.method
	public void recorreHorizontal(final int idSpread){
		this.getActivity().runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				System.out.println("Recorriendo las miniaturas hasta la pagina del idSpread "+idSpread);
				for (ImageView im : listaSpreadSeleccionado) {
					im.setAlpha(0.5f);
				}
				listaSpreadSeleccionado.clear();
				
				try {
					// getIndexBySpread returns 0 for an unknown id, so the first thumbnail is
					// highlighted in that case.
					ImageView child=(ImageView)((MyHorizontalLayout)listaTumbnails.getChildAt(0)).getChildAt(getIndexBySpread(idSpread));
					child.setAlpha(1f);
					scrollTo=child.getLeft();
					scrollToWidth=child.getWidth();
					
					listaSpreadSeleccionado.add(child);
				} catch (Exception e) {	}
				
					int[] deberia = {0,0};
					try {
						deberia = getPositionByIdSPread(idSpread);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					System.out.println("La pagina segun debe ser  "+deberia[0]);
					int indiceSpread=getIndexBySpread(idSpread);
					ImageView pareja;
					// Index 0 is shown alone, so it has no partner.
					if(indiceSpread!=0){
						try{
							// A left spread (side 0) pairs with the next thumbnail. A right spread
							// (side 1) pairs with the previous one, whose width also moves the
							// start left. Example: a right spread at left 600 with width 200 and a
							// partner of width 200 gives scrollTo 400 and scrollToWidth 400.
							if(deberia[1]==0){
								pareja = (ImageView)((MyHorizontalLayout)listaTumbnails.getChildAt(0)).getChildAt(indiceSpread+1);
								pareja.setAlpha(1f);	
								scrollToWidth=scrollToWidth+pareja.getWidth();
								listaSpreadSeleccionado.add(pareja);
								
							}else if (deberia[1]==1){
								pareja = (ImageView)((MyHorizontalLayout)listaTumbnails.getChildAt(0)).getChildAt(indiceSpread-1);
								pareja.setAlpha(1f);	
								scrollTo=scrollTo-pareja.getWidth();
								scrollToWidth=scrollToWidth+pareja.getWidth();
								listaSpreadSeleccionado.add(pareja);
							}
						}catch (Exception e) {
							
						}
						
					}
					
					// Center the selected thumbnails on screen unless the change came from a thumbnail click
					listaTumbnails.post(new Runnable() {
					   @Override
					    public void run() {
						   if(!clickTumbnail){
							   int screenWidth=TiApplication.getAppCurrentActivity().getWindowManager().getDefaultDisplay().getWidth();
							    // Places the pair's midpoint at screen center. With scrollTo 400,
							    // width 400 and a 720 px screen: 400-360+200 = 240, so the strip
							    // scrolls to 225.
							    int finalScroll=scrollTo-screenWidth/2+scrollToWidth/2;
							    listaTumbnails.smoothScrollTo(finalScroll-15, 0);
						   }else{
							   clickTumbnail=false;
						   }
						    
					   }
					 });
				}
		});
	}
	
	// The first spread is shown alone; the rest go two per page (odd index left, even index right).
	public static int[] getPositionByIdSPread(int idSpread){
		// Returns {page, side}, with side 0 for a left (odd) index and 1 for a right (even) index.
		// The first spread and unknown ids both give {0,0}. Example: index 4 gives {2,1}.
		int[] position={0,0};
		int indexNormal=0;
		for(int j=0;j<listaOrigins.size();j++){
			boolean isPar2 = j % 2 == 0;
			if(j==0){
				
			}else{
				if(isPar2){
					if(listaOrigins.get(j).getId_spread()==idSpread){
						return new int[]{indexNormal,1};
					}
				}else{
					indexNormal++;
					if(listaOrigins.get(j).getId_spread()==idSpread){
						return new int[]{indexNormal,0};
					}
				}
			}
		}
			
		return position;
	}
	
	// Returns the list index, or 0 when no spread has the id, which cannot be told apart from the
	// first spread.
	public static int getIndexBySpread(int idSpread){
		for(int j=0;j<listaOrigins.size();j++){
			if(listaOrigins.get(j).getId_spread()==idSpread){
				return j;
			}
		}
		return 0;
	}
	
	// Returns null when no spread matches; the NullPointerException occurs when freespace has
	// nulled the list.
	public static Spreed getSpreedById(int idSpreed) throws NullPointerException{
		for(int x=0;x<listaOrigins.size();x++){
			if(listaOrigins.get(x).getId_spread()==idSpreed){
				return listaOrigins.get(x);
			}
		}
		return null;
	}

	// Same pairing as getPositionByIdSPread, but matched on pagina_inicial. The first spread never
	// matches and yields {0,0}, as a miss does.
	public static int[] getPositionByIdPagina(int pagina){
		int[] position={0,0};
		int indexNormal=0;
		for(int j=0;j<listaOrigins.size();j++){
			boolean isPar2 = j % 2 == 0;
			if(j==0){
				
			}else{
				if(isPar2){
					if(listaOrigins.get(j).getPagina_inicial()==pagina){
						return new int[]{indexNormal,1};
					}
				}else{
					indexNormal++;
					if(listaOrigins.get(j).getPagina_inicial()==pagina){
						return new int[]{indexNormal,0};
					}
				}
			}
		}
			
		return position;
	}
	
	
	// Stores JS functions by key: click, clicklong, before (fired for anterior), after (fired for
	// siguiente) and memoryError. A key that is absent or not a function leaves the earlier
	// callback in place.
	@Kroll.method
	public void registrerCallBacks( final HashMap options) {
		
		if (options.containsKey("click")) {
			Object callback = options.get("click");
			if (callback instanceof KrollFunction) {
				functionClick = (KrollFunction) callback;
			}
		
		} if (options.containsKey("clicklong")) {
			Object callback = options.get("clicklong");
			if (callback instanceof KrollFunction) {
				functionClickLong = (KrollFunction) callback;
			}
		
		} if (options.containsKey("before")) {
			Object callback = options.get("before");
			if (callback instanceof KrollFunction) {
				functionLeft = (KrollFunction) callback;
			}
		
		}if (options.containsKey("after")) {
			Object callback = options.get("after");
			if (callback instanceof KrollFunction) {
				functionRight = (KrollFunction) callback;
			}
		
		}if (options.containsKey("memoryError")) {
			Object callback = options.get("memoryError");
			if (callback instanceof KrollFunction) {
				functionErrorMemory = (KrollFunction) callback;
			}
		}
	}
	private KrollFunction functionClick;
	private KrollFunction functionClickLong;
	private KrollFunction functionLeft;
	private KrollFunction functionRight;
	private KrollFunction functionErrorMemory;
	// Sends the selected spread to the callback for evento, with position repeating
	// pagina_inicial. An unknown id falls back to the first spread, which needs a non-empty list.
	public void sendSuccessEvent(String evento) {
		Spreed sp=getSpreedById(idSpreadSeleccionado);
		if(sp==null)
			sp=listaOrigins.get(0);
		System.out.println("El idSpread que se esta mostrando es "+idSpreadSeleccionado+" "+sp.toString());
			HashMap<String, Object> event = new HashMap<String, Object>();
			event.put("messaje", "ok");
			event.put("id_spread", sp.getId_spread());
			event.put("pagina_inicial", sp.getPagina_inicial());
			event.put("imagenActual", sp.getUrl_imagen());
			event.put("position", sp.getPagina_inicial());
			if(evento.equalsIgnoreCase("click")){
				if (functionClick != null) {
					functionClick.call(getKrollObject(), event);
				}
			}if(evento.equalsIgnoreCase("clicklong")){
				if (functionClickLong != null) {
					functionClickLong.call(getKrollObject(), event);
				}
			}if(evento.equalsIgnoreCase("anterior")){
				if (functionLeft != null) {
					functionLeft.call(getKrollObject(), event);
				}
			}if(evento.equalsIgnoreCase("siguiente")){
				if (functionRight != null) {
					functionRight.call(getKrollObject(), event);
				}
			}if(evento.equalsIgnoreCase("memoryError")){
				if (functionErrorMemory != null) {
					functionErrorMemory.call(getKrollObject(), event);
				}
			}
	
		}
	
	// Keeps a spread only if <url_imagen>_G.jpg exists in app_appdata, storing the absolute path
	// of the large image and, if present, of the small one. Returns true even when the spread is
	// dropped; false only after an exception.
	public boolean putImage(Spreed spread) {
		try {
			File imagenGrande= new File("/data/data/" + TiApplication.getAppCurrentActivity().getApplication().getPackageName() + "/app_appdata/"+spread.getUrl_imagen()+ "_G.jpg");
			File imagenPequena= new File("/data/data/" + TiApplication.getAppCurrentActivity().getApplication().getPackageName() + "/app_appdata/"+spread.getUrl_imagen()+ ".jpg");
			if(imagenGrande.exists()){
				spread.setUrl_imagen(imagenGrande.getAbsolutePath());
				if(imagenPequena.exists())
				spread.setUrl_imagen_pequena(imagenPequena.getAbsolutePath());
				
				listaOrigins.add(spread);
				
			}else{
				System.err.println("*** No existe imagen .. > " + spread.getUrl_imagen());
			}
	        return true;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return false;
	    }
	}
			
	public boolean getVistaHProp(){
		return vistaHorizontal;
	}
	public void setVistaHProp(boolean value){
		vistaHorizontal=value;
	}

}
