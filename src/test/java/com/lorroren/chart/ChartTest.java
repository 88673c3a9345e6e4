/*
 * Checks the chart proxy under native graphics. Its creation properties become LineChart data, the
 * line colour appears in the drawn pixels, and a missing colour gives black. The axis and marker
 * formatters pad numbers into fixed-width labels, and a y value that does not parse makes creation
 * throw NumberFormatException. The activity from @Before gives show and the marker a context.
 */
package com.lorroren.chart;

import static com.galsalia.soyfullerette.SoyFulleretteStart.show;
import static com.galsalia.soyfullerette.SoyFulleretteStart.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalia.soyfullerette.SoyFulleretteActivity;
import com.galsalia.soyfullerette.SoyFulleretteStart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.lorroren.chart.custom.MyMarkerView;
import com.lorroren.chart.custom.MyValueFormatter;

import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
	private Activity activity;

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(SoyFulleretteActivity.class).setup().get();
	}

	@Test
	public void chartDrawsTheValuesJavaScriptPasses() throws Exception {
		ViewGroup holder = (ViewGroup) show(new ExampleProxy(), "chart-test", "hexaColorLine", "#FF0000",
				"xValues", values("Ene", "Feb", "Mar"), "yValues", values("10", "40", "25.5"));
		// The proxy's view is a holder, and the chart is its first child.
		LineChart chart = (LineChart) holder.getChildAt(0);

		assertEquals(List.of("Ene", "Feb", "Mar"), chart.getData().getXVals());
		List<Entry> entries = chart.getData().getDataSets().get(0).getYVals();
		assertEquals(25.5f, entries.get(2).getVal(), 0f);
		// Each y value keeps its position in the list as its x index, so the third value, 25.5,
		// gets x index 2.
		assertEquals(2, entries.get(2).getXIndex());
		// With 40 as the largest value, the expected axis top of 74 pins the proxy's axis-maximum
		// rule to within a thousandth.
		assertEquals(74f, chart.getAxisLeft().getAxisMaxValue(), 0.001f);

		Bitmap screen = SoyFulleretteStart.draw(activity, holder, "chart-test");
		int red = 0;
		for (int x = 0; x < screen.getWidth(); x++) {
			for (int y = 0; y < screen.getHeight(); y++) {
				// Only pixels exactly equal to opaque red are counted; more than 100 of the
				// 480x800 pixels means the #FF0000 line was drawn.
				red += screen.getPixel(x, y) == Color.RED ? 1 : 0;
			}
		}
		assertTrue(red > 100);

		ViewGroup plain = (ViewGroup) show(new ExampleProxy(), "chart-no-color", "xValues", values("Ene", "Feb"), "yValues", values("3", "4"));
		// The second chart is given no hexaColorLine, and the test expects black as its line
		// colour.
		assertEquals(Color.BLACK, ((LineChart) plain.getChildAt(0)).getData().getDataSets().get(0).getColor());
	}

	@Test
	public void axisLabelsArePaddedByMissingDigits() {
		MyValueFormatter formatter = new MyValueFormatter(370f);
		// Labels are padded to the width of the value given to the constructor (370): a value one
		// digit shorter gets two spaces, and a value two digits shorter gets five.
		assertEquals("$370 ", formatter.getFormattedValue(370f));
		assertEquals("$  85 ", formatter.getFormattedValue(85f));
		assertEquals("$     5 ", formatter.getFormattedValue(5f));
	}

	@Test
	public void markerTextIsPaddedByLength() {
		// getIdentifier looks up the layout and the view by name in the app's resources and gives
		// 0 for a name it cannot find.
		MyMarkerView marker = new MyMarkerView(activity, activity.getResources().getIdentifier("custom_marker", "layout", activity.getPackageName()), new ExampleProxy());
		TextView text = (TextView) marker.findViewById(activity.getResources().getIdentifier("tvContent", "id", activity.getPackageName()));
		// Each case pairs an entry value with the expected marker text: two decimals, with the
		// leading and trailing spaces shrinking as the integer part grows from one to four digits.
		String[][] cases = { { "1.5", "    $1.50 " }, { "12.5", "   $12.50  " }, { "123.5", "  $123.50" }, { "1234.5", "$1234.50" } };
		for (String[] c : cases) {
			marker.refreshContent(new Entry(Float.parseFloat(c[0]), 0), 0);
			assertEquals(c[1], text.getText().toString());
		}
	}

	@Test
	public void nonNumericValueFailsTheCreation() {
		KrollDict dict = new KrollDict();
		// Only yValues is given. The second value is not a number, so parsing it is expected to
		// throw during handleCreationDict.
		dict.put("yValues", values("10", "diez"));
		try {
			new ExampleProxy().handleCreationDict(dict);
			fail("a value that is not a number cannot be charted");
		} catch (NumberFormatException expected) {
		}
	}
}
