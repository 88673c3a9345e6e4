/*
 * Shows a carousel of spread images as a Titanium view, with a ViewPager of pages and a thumbnail
 * strip kept in step with it. Entries arrive in the listaImagenes property. Only those whose image
 * file exists go into a static list, which the pager adapter and the static lookup helpers share.
 * The index math puts the first spread alone on page 0 and two spreads on each later page.
 * ListenerPager turns each page selection into a selected spread id, fires the JavaScript
 * callbacks stored by registrerCallBacks, and calls recorreHorizontal to highlight the matching
 * thumbnails and centre them. irAPagina jumps straight to a spread, and the static eligioIrA flag
 * holds back the previous/next events until the target page is selected.
 */
package com.galsalia.galeriacarrusel;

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
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class ExampleProxy extends TiViewProxy {
	
	/**
	 * Holds this proxy, so the inner view can give the pager adapter the proxy rather than the
	 * view.
	 */
	private ExampleProxy proxyLayout;
	public static MyViewPager pagerPadre;
	public static MyHorizontalLayout hlayoutM;
	public static HorizontalScrollView listaTumbnails;
	MainPagerAdapter pageAdapter;
	public final String PROPERTY_LISTA = "listaImagenes";
	public final String PROPERTY_MIN = "ext_min";
	/**
	 * True while an irAPagina jump is under way; ListenerPager then fires no previous/next events
	 * until paginaSelectFinal is selected.
	 */
	public static boolean eligioIrA = false;
	/**
	 * Set by ListenerPager to true when the last selection moved back a page, false when it moved
	 * forward.
	 */
	public static boolean regresandoAtras = false;
	/**
	 * Id of the spread now shown. ListenerPager updates it and sendSuccessEvent reports it.
	 */
	public static int idSpreadSeleccionado;
	/**
	 * Thumbnails currently at full opacity. recorreHorizontal dims them again before it highlights
	 * new ones.
	 */
	public static List<ImageView> listaSpreadSeleccionado = new ArrayList<ImageView>();
	/**
	 * Static, so every lookup helper and the adapter read the list of the most recently built
	 * proxy.
	 */
	public static List<Spreed> listaOrigins;
	/**
	 * Folder prefix from the packageA property. putImage falls back to the app GUID while it is
	 * empty.
	 */
	private static String paquete = "";
	public static boolean vistaHorizontal = false;
	/**
	 * One-shot flag: when set, recorreHorizontal skips its next scroll and clears the flag.
	 */
	public static boolean clickTumbnail = false;
	private KrollFunction functionClick;
	private KrollFunction functionClickLong;
	private KrollFunction functionLeft;
	private KrollFunction functionRight;
	private KrollFunction functionErrorMemory;
	private KrollFunction functionFocused;
	
	/**
	 * Contructor
	 */
	public ExampleProxy() {
		super();
		this.proxyLayout = this;
		// pagerPadre is static, so this drops a pager from an earlier instance until ExampleView
		// assigns the new one.
		this.pagerPadre = null;
		if(listaOrigins != null){
			listaOrigins = null;
		}
		// Each new proxy replaces the shared list, which discards entries loaded by any earlier
		// proxy.
		listaOrigins = new ArrayList<Spreed>();

	}
	
	public List<Spreed> getListaOrigins() {
		return listaOrigins;
	}
	
	
	@Override
	public TiUIView createView(Activity activity) {
		TiUIView tview = new ExampleView(this);
		// Makes the native view fill its parent in both directions.
		tview.getLayoutParams().autoFillsHeight = true;
		tview.getLayoutParams().autoFillsWidth = true;
		return tview;
	}
	
	public void toast(String mensaje, int tiempo) {
		// tiempo is passed as the Toast duration, such as Toast.LENGTH_SHORT or LENGTH_LONG.
		Toast.makeText(this.getActivity().getApplicationContext(), mensaje,tiempo).show();
	}

	
	/**
	 * Drops the references to the adapter, pager, strip and list, and System.gc only requests a
	 * collection. The static lookups and ListenerPager dereference listaOrigins, so they need a
	 * newly constructed proxy before they run again.
	 */
	public void freespace(){
		
		this.pageAdapter = null;
		this.pagerPadre = null;
		this.listaTumbnails = null;
		this.listaOrigins = null;
		System.gc();
		
		
	}
	
	/**
	 * Runs on the UI thread because the adapter and its views may be touched only there.
	 * notifyDataSetChanged makes the pager rebuild its pages in the new orientation.
	 */
	public void cambiarvistaHorizontal(final boolean vista) {
		
		this.getActivity().runOnUiThread(new Runnable()	{
			@Override
			public void run() {
				
				vistaHorizontal = vista;
				
				if(pageAdapter != null){
				
					System.out.println("Refrescando pageradapter con vista horizontal " + vistaHorizontal);
					pageAdapter.setHorizontal(vistaHorizontal);
					pageAdapter.notifyDataSetChanged();
								
				}
					
			}
		});
		
	}
	
	/**
	 * Expects id_spread as any value whose string form parses as an int; without the key, id 0 is
	 * used.
	 */
	public void irAPagina(final HashMap maps) {
		
		this.getActivity().runOnUiThread(new Runnable()	{
			@Override
			public void run() {
				
				int id_spread = 0;
				
				if(maps.containsKey("id_spread")){
					
					 id_spread = Integer.parseInt(String.valueOf(maps.get("id_spread")));
					
				}
					
				
				// index[0] is the outer pager page and index[1] the slot within it. An id that is
				// not found gives {0,0}, the first page.
				int[] index = getPositionByIdSPread(id_spread);
				
				System.out.println("Cambiando a la pagina del idSpread " + id_spread + " indice del paginador : " + index);
				paginaSelectFinal = index[0];
				// Set before setCurrentItem, so onPageSelected treats the resulting page changes
				// as a jump and not as a swipe. The page already shown selects no page, so then
				// nothing would end the jump.
				eligioIrA = paginaSelectFinal != pagerPadre.getCurrentItem();
	            pagerPadre.destroyDrawingCache();
				pagerPadre.setCurrentItem(paginaSelectFinal, true);
				
				try {
	               
					System.out.println("Mandando posicion en hijos " + Arrays.toString(index));
	               // Finds the page view by a tag equal to the page index. getCurrentItem already
	               // returns the new target right after setCurrentItem.
	               ViewGroup pagina = (ViewGroup) pagerPadre.findViewWithTag(pagerPadre.getCurrentItem());
	               
	               if(pagina != null){
	                   
	                   // The page is either the inner pager itself or a wrapper whose first child
	                   // is the inner pager.
	                   if(pagina instanceof MyViewPager || pagina.getChildAt(0) instanceof MyViewPager){
	                       
	                       MyViewPager hijo = pagina instanceof MyViewPager ? (MyViewPager) pagina : (MyViewPager) pagina.getChildAt(0);
	                       
	                       // Moves the inner pager to the slot, so a spread in slot 1 of its page
	                       // becomes the visible one.
	                       hijo.setCurrentItem(index[1], true);
	                       System.out.println("Mandando posicion en hijos " + " ok");
	                       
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
	
	
	/**
	 * Highlights the thumbnails of the spread's page and scrolls the strip so they are centred. It
	 * runs on the UI thread because it changes view alpha and scroll.
	 */
	public void recorreHorizontal(final int idSpread){
		
		this.getActivity().runOnUiThread(new Runnable()	{
			@Override
			public void run() {
			
				System.out.println("Recorriendo hasta la pagina del idSpread " + idSpread);
				
				for (ImageView imagen : listaSpreadSeleccionado) {
					
					imagen.setAlpha(0.5f);
				
				}
				
				listaSpreadSeleccionado.clear();
				
				try{
					
					// Thumbnail positions match list positions: child i of the strip's inner
					// layout is listaOrigins entry i.
					ImageView imagenSel = ((ImageView)((MyHorizontalLayout) listaTumbnails.getChildAt(0)).getChildAt(getIndexBySpread(idSpread)));
					imagenSel.setAlpha(1f);
					// scrollTo and scrollToWidth mark the left edge and width of the highlighted
					// range. The posted runnable below reads them.
					scrollTo = imagenSel.getLeft();
					scrollToWidth = imagenSel.getWidth();
					
					int[] deberia = {0, 0};
					
					listaSpreadSeleccionado.add(imagenSel);
					
					try{
						
						deberia = getPositionByIdSPread(idSpread);
					
					}catch(Exception e){
						e.printStackTrace();
					}
					
					
					System.out.println("La pagina segun debe ser  " + deberia[0]);
					
					int indiceSpread = getIndexBySpread(idSpread);
					
					// The spread at index 0 sits alone on page 0, so it gets no partner thumbnail.
					if(indiceSpread != 0){
						
						try{
							
							// Slot 0 pairs with the next thumbnail, which widens the range to the
							// right. Slot 1 pairs with the previous one, so the left edge moves
							// back by that thumbnail's width. For example, with index 4 in slot 1
							// the range starts at thumbnail 3.
							if(deberia[1] == 0){
								
								
								imagenSel = ((ImageView)((MyHorizontalLayout) listaTumbnails.getChildAt(0)).getChildAt(indiceSpread + 1));
								imagenSel.setAlpha(1f);
								scrollToWidth += imagenSel.getWidth();
								listaSpreadSeleccionado.add(imagenSel);								
								
							}else if(deberia[1] == 1){
								
								
								imagenSel = ((ImageView)((MyHorizontalLayout) listaTumbnails.getChildAt(0)).getChildAt(indiceSpread - 1));
								imagenSel.setAlpha(1f);
								scrollTo -= imagenSel.getWidth();
								scrollToWidth += imagenSel.getWidth();
								listaSpreadSeleccionado.add(imagenSel);
								
							}
							
						}catch(Exception e){
							
						}
					}
					
					// post runs the scroll later from the view's message queue. The fields are
					// read then, so a newer call made before it runs wins.
					listaTumbnails.post(new Runnable() {
		                public void run() {
		                	
		                	if(!clickTumbnail){
		                		
		                		int screenWidth = TiApplication.getAppCurrentActivity().getWindowManager().getDefaultDisplay().getWidth();
		                		System.out.println("screenWidth " + screenWidth + " scrollTo " + scrollTo + " scrollToWidth " + scrollToWidth);
		                		// Centres the range on the screen. For example, scrollTo 1500,
		                		// scrollToWidth 300 and a screen width of 1080 give 1500 - 540 +
		                		// 150 = 1110, and 1095 after the 15 px offset.
		                		int finalScroll = scrollTo - (screenWidth /2) + (scrollToWidth / 2);
		                		System.out.println("Horizontal recorriendo aa " + finalScroll);
		                		listaTumbnails.smoothScrollTo(finalScroll - 15, 0);
		                		
		                	}else{
		                		
		                		// A thumbnail tap already placed the strip, so this one scroll is
		                		// skipped and the flag is reset.
		                		clickTumbnail = false;
		                		
		                	}
		                	
		                   
		                }
		            });
					
				}catch(Exception ex){
					
				}				
				
				
			}
		});
	}
	
	/**
	 * Returns the first list position whose id matches. An unknown id also returns 0, the same as
	 * the first spread.
	 */
	public static int getIndexBySpread(int idSpread){
		
		int indexSpread = 0;
		
		for(int i = 0; i < listaOrigins.size(); i++){
			
			if(listaOrigins.get(i).getId_spread() == idSpread){
				
				indexSpread = i;
				break;
				
			}
			
		}
		
		return indexSpread;
		
	}
	
	/**
	 * Returns null when no entry has the id. Callers such as sendSuccessEvent need to handle that.
	 */
	public static Spreed getSpreedById(int idSpreed) throws NullPointerException {
		
		Spreed spreed = null;
		
		for(int i = 0; i < listaOrigins.size(); i++){
			
			if(listaOrigins.get(i).getId_spread() == idSpreed){
				
				spreed = listaOrigins.get(i);
				
				break;
				
			}
			
		}
		
		return spreed;
		
	}
	
	/**
	 * Maps a list position to {page, slot}. Position 0 is page 0. Each odd position opens a new
	 * page in slot 0, and the even position after it fills slot 1. For example, positions 1,2 give
	 * page 1 and 3,4 give page 2, so the id at position 4 gives {2,1}. A missing id gives {0,0}.
	 */
	public static int[] getPositionByIdSPread(int idSpread){
		
		int indexNormal = 0;
		boolean isPar = false;
		
		int[] indexPagina = {0, 0};
		
		
		
		for (int i = 0; i < listaOrigins.size(); i++) {
			
			if(i % 2 == 0){
				
				isPar = true;
				
			}else{
				
				isPar = false;
				
			}		
			
			if(i == 0){
				
				continue;
				
			}if(isPar == false){
				
				// indexNormal counts pages, and it rises only on odd positions, which start a
				// page.
				indexNormal++;
				
				if(listaOrigins.get(i).getId_spread() ==  idSpread){
					
					indexPagina[0] = indexNormal;
					indexPagina[1] = 0;
					
					break;
					
				}
			
			}else if(isPar){
				
				
				if(listaOrigins.get(i).getId_spread() ==  idSpread){
					
					indexPagina[0] = indexNormal;
					indexPagina[1] = 1;
					
					break;
					
				}
				
			}

		}
		
		return indexPagina;
		
	}
	
	/**
	 * Uses the same {page, slot} mapping as getPositionByIdSPread, but matches pagina_inicial
	 * instead of the spread id.
	 */
	public static int[] getPositionByIdPagina(int pagina){
		
		int indexNormal = 0;
		boolean isPar = false;		
		int[] indexPagina = {0, 0};		
		
		
		
		for (int i = 0; i < listaOrigins.size(); i++) {
			
			if(i % 2 == 0){
				
				isPar = true;
				
			}else{
				
				isPar = false;
				
			}		
			
			if(i == 0){
				
				continue;
				
			}if(isPar == false){
				
				indexNormal++;
				
				if(listaOrigins.get(i).getPagina_inicial() ==  pagina){
					
					indexPagina[0] = indexNormal;
					indexPagina[1] = 0;
					
					break;
					
				}
			
			}else if(isPar){
				
				
				if(listaOrigins.get(i).getPagina_inicial() ==  pagina){
					
					indexPagina[0] = indexNormal;
					indexPagina[1] = 1;
					
					break;
					
				}
				
			}

		}
		
		return indexPagina;
		
	}
	
	
	/**
	 * Each option is stored only when it is a KrollFunction. Keys that are absent leave earlier
	 * callbacks in place. before and after are fired by the anterior and siguiente events.
	 */
	public void registrerCallBacks(HashMap options){
		
		
		if (options.containsKey("click")) {
			Object fObject = options.get("click");
	
			if (fObject instanceof KrollFunction) {
	
				functionClick = (KrollFunction) fObject;
			}
		}
		
		if (options.containsKey("clicklong")) {
			Object fObject = options.get("clicklong");
	
			if (fObject instanceof KrollFunction) {
	
				functionClickLong = (KrollFunction) fObject;
			}
		}
		
		if (options.containsKey("before")) {
			Object fObject = options.get("before");
	
			if (fObject instanceof KrollFunction) {
	
				functionLeft = (KrollFunction) fObject;
			}
		}
		
		if (options.containsKey("after")) {
			Object fObject = options.get("after");
	
			if (fObject instanceof KrollFunction) {
	
				functionRight = (KrollFunction) fObject;
			}
		}
		
		if (options.containsKey("memoryError")) {
			Object fObject = options.get("memoryError");
	
			if (fObject instanceof KrollFunction) {
	
				functionErrorMemory = (KrollFunction) fObject;
			}
		}
		
		if (options.containsKey("focused")) {
			Object fObject = options.get("focused");
	
			if (fObject instanceof KrollFunction) {
	
				functionFocused = (KrollFunction) fObject;
			}
		}
		
	}
	
	public void sendSuccessEvent(String evento) {

		// Falls back to the first entry when the selected id is not in the list. That get throws
		// when the list is empty.
		Spreed spread = getSpreedById(idSpreadSeleccionado);

		if(spread == null){
			
			spread = listaOrigins.get(0);
			
		}
		
		System.out.println("El idSpread que se esta mostrando es " + idSpreadSeleccionado + " " + spread.toString());
		
		HashMap event = new HashMap();
		event.put("messaje", "ok");
		event.put("id_spread", spread.getId_spread());
		event.put("pagina_inicial", spread.getPagina_inicial());
		event.put("imagenActual", spread.getUrl_imagen());
		// position repeats pagina_inicial, so callers can read either key.
		event.put("position", spread.getPagina_inicial());
		
		// Event names match without regard to case. A name with no registered callback fires
		// nothing.
		if (evento.equalsIgnoreCase("click") && functionClick != null) {

			functionClick.call(getKrollObject(), event);
		}
		
		if (evento.equalsIgnoreCase("clicklong") && functionClickLong != null) {

			functionClickLong.call(getKrollObject(), event);
			
		}
		
		if (evento.equalsIgnoreCase("anterior") && functionLeft != null) {

			functionLeft.call(getKrollObject(), event);
			
		}
		
		if (evento.equalsIgnoreCase("siguiente") && functionRight != null) {

			functionRight.call(getKrollObject(), event);
			
		}
		
		if (evento.equalsIgnoreCase("memoryError") && functionErrorMemory != null) {

			functionErrorMemory.call(getKrollObject(), event);
			
		}
		
		if (evento.equalsIgnoreCase("focused") && functionFocused != null) {

			functionFocused.call(getKrollObject(), event);
			
		}

	}
	
	
	private class ExampleView extends TiUIView {
		public ExampleView(TiViewProxy proxy) {
			super(proxy);

			Context context = proxy.getActivity().getApplicationContext();
			String packageName = proxy.getActivity().getPackageName();
			Resources resources = context.getResources();
			// The layout and pager id are looked up by name at runtime instead of through compiled
			// R constants.
			int idLayout = resources.getIdentifier("fragment_folleto_g", "layout", packageName);
			
			// These flags are static and may still hold values from an earlier view, so each new
			// view starts outside a jump.
			regresandoAtras = false;
			eligioIrA = false;

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(idLayout, null);
			
			int idPager = resources.getIdentifier("pagerG", "id", packageName);
			pagerPadre = (MyViewPager) view.findViewById(idPager);
			
			// The adapter gets the same list object that processProperties fills, so
			// notifyDataSetChanged is enough to show new entries.
			pageAdapter = new MainPagerAdapter(ExampleProxy.this.getActivity().getApplicationContext(), listaOrigins, proxyLayout);
			
			pagerPadre.setAdapter(pageAdapter);
			pagerPadre.setOnPageChangeListener(new ListenerPager());
			pagerPadre.setPageTransformer(true, new ZoomOutPageTransformer());
			setNativeView(view);
			
		}
		
		@Override
		public void processProperties(KrollDict d) {
			
			if(d.containsKey("packageA")){
				
				paquete = d.getString("packageA");
				
			}
			
			// Each element must be a map with id_spread, pagina_final, pagina_inicial and
			// url_imagen. An entry that fails to parse or cast is skipped without notice.
			if (d.containsKey(PROPERTY_LISTA)) {

				Object lista = d.get(PROPERTY_LISTA);

				if (lista instanceof Object[]) {
					
					Object[] imagenes = (Object[]) lista;
					HashMap<Object, Object> entrada;
					Spreed spread;
					
					for (int i = 0; i < imagenes.length; i++) {
						
						try{
							
							System.out.println("-" + imagenes[i]);
							
							entrada = (HashMap<Object, Object>) imagenes[i];
							
							spread = new Spreed();
							
							spread.setId_spread(Integer.parseInt(entrada.get("id_spread").toString()));
							
							// The first entry becomes the selected spread even if putImage leaves
							// it out because its file is missing.
							if(i == 0){
								
								idSpreadSeleccionado = spread.getId_spread();
								
							}
							
							spread.setPagina_final(Integer.parseInt(entrada.get("pagina_final").toString()));
							spread.setPagina_inicial(Integer.parseInt(entrada.get("pagina_inicial").toString()));
							spread.setUrl_imagen(entrada.get("url_imagen").toString());
							
							putImage(spread);
							
						} catch(Exception e){
							
						}
												
					}
					
					// The pager reads the list again only after this call, once all entries have
					// been added.
					pagerPadre.getAdapter().notifyDataSetChanged();
					
				}
				
			}
			
			// The base class handles the standard Titanium view properties.
			super.processProperties(d);

		}
		
		@Override
		public void remove(TiUIView child) {
			
			System.out.println("Removiendo el modulo");
			
			super.remove(child);
		}
		
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			
			System.out.println("Se esta cambiando el focus del modulo " + v + " focus " + hasFocus);
			
			super.onFocusChange(v, hasFocus);
		}
		
	}
	
	
	public boolean putImage(Spreed spread) {

		try {
			
			// The prefix and URL are joined directly, with no separator. For example, prefix
			// /data/x/ and a.jpg give /data/x/a.jpg.
			File archivo = new File((!"".equals(paquete) ? paquete : TiApplication.getInstance().getAppGUID())  + spread.getUrl_imagen());
		    System.out.println("Image -- " + archivo.getAbsolutePath());
		    // The thumbnail path swaps .jpg for the PROPERTY_MIN text, so a.jpg becomes aext_min.
		    File minuatura = new File((!"".equals(paquete) ? paquete : TiApplication.getInstance().getAppGUID())  + spread.getUrl_imagen().replace(".jpg", PROPERTY_MIN));
						
			// An entry whose main file is missing is not added, yet the method still returns true.
			// It returns false only when an exception is thrown.
			if (archivo.exists()) {	
				
				System.out.println("Existe la imagen --> " + archivo.getAbsolutePath());
				
				spread.setUrl_imagen(archivo.getAbsolutePath());
				
				if(minuatura.exists()){
					
					System.out.println("Existe la minuatura --> " + minuatura.getAbsolutePath());
					
					spread.setUrl_imagen_pequena(minuatura.getAbsolutePath());
					
				}
				
				listaOrigins.add(spread);
				
			}
			
			return true;
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			return false;
			
		}
		
	}
	
	
	public boolean getVistaHProp() {
		return vistaHorizontal;
	}
	
	/**
	 * Changes only the flag. Unlike cambiarvistaHorizontal, it does not refresh the adapter.
	 */
	public void setVistaHProp(boolean value) {
		vistaHorizontal = value;
	}
	
	
	
	/**
	 * Turns pager selections into the selected spread id, previous/next callbacks and thumbnail
	 * sync.
	 */
	public class ListenerPager implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			
		}
		
		@Override
		public void onPageSelected(int paginaACargar) {
			
			System.out.println("Cambio a la página numero " + "INDEX " + paginaACargar + " se dio clic en miniatura " + clickTumbnail + " paginaSelect " + paginaSelect);
			try {
				
				// A move of exactly one page is a swipe. Forward lands on the page's slot-0
				// spread, and back lands on its slot-1 spread. For example, page 1 to 2 picks
				// entry 3, while page 3 to 2 picks entry 4.
				if(paginaSelect == paginaACargar + 1 || paginaSelect == paginaACargar - 1){
					
					if(paginaSelect < paginaACargar){
						
						regresandoAtras = false;
						
						idSpreadSeleccionado = listaOrigins.get((paginaACargar * 2) - 1).getId_spread();
						
					}else{
						
						regresandoAtras = true;
						
						idSpreadSeleccionado = listaOrigins.get(paginaACargar * 2).getId_spread();
						
					}
					
				}else{
					
					// A longer move, such as a jump, picks the slot-0 spread of the new page. For
					// example, page 0 to 3 picks entry 5.
					idSpreadSeleccionado = listaOrigins.get((paginaACargar * 2) - 1).getId_spread();
					
					if(paginaSelect < paginaACargar){
						
						regresandoAtras = false;
						
					}else{
						
						regresandoAtras = true;
						
					}

				}

				
			} catch(IndexOutOfBoundsException e){
				
				// Page 0 gives index -1, and a page without a second spread can run past the end.
				// Both fall back to the first entry.
				idSpreadSeleccionado = listaOrigins.get(0).getId_spread();
				
			} catch (Exception e) {
				e.printStackTrace();				
			}
			
			System.out.println("El idSpread que esta seleccionado MASTER " + idSpreadSeleccionado);
			
			// Outside a jump, every selection is reported as a step forward or back, and the strip
			// follows it.
			if(!eligioIrA){
				
				if(paginaSelect < paginaACargar){
					
					sendSuccessEvent("siguiente");
					regresandoAtras = false;
					
				}else{
					
					sendSuccessEvent("anterior");
					regresandoAtras = true;
					
				}
				
				try{
					
					recorreHorizontal(idSpreadSeleccionado);
					
				}catch(IndexOutOfBoundsException e){
					
					recorreHorizontal(listaOrigins.get(listaOrigins.size() -1).getId_spread());
					
				}
				
			}else{		
				
				// During a jump, pages passed on the way are ignored. Only the target page ends
				// the jump and syncs the strip, and it fires no previous/next callback.
				if(paginaSelectFinal == paginaACargar){
					
					paginaSelectFinal = 0;
					eligioIrA = false;
					try{
						
						recorreHorizontal(idSpreadSeleccionado);
						
					}catch(Exception e){
						
						recorreHorizontal(listaOrigins.get(listaOrigins.size() -1).getId_spread());
						
					}
					
				}
								
			}
			
			
			// Records the page so the next selection can tell its direction and whether it moved
			// one page.
			paginaSelect = paginaACargar;
			
		}
		
	}
	
	
	/**
	 * Last selected page, compared by onPageSelected against each new selection.
	 */
	private int paginaSelect = 0;
	/**
	 * Target page of the running irAPagina jump, reset to 0 when that page is selected.
	 */
	private int paginaSelectFinal = 0;
	/**
	 * Left edge in pixels of the highlighted thumbnail range, shared between recorreHorizontal and
	 * its posted scroll.
	 */
	private int scrollTo = 0;
	/**
	 * Total width in pixels of the highlighted thumbnails, one or two of them.
	 */
	private int scrollToWidth = 0;
	

}
