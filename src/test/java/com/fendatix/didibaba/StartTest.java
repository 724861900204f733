package com.fendatix.didibaba;

import com.fendatix.base.model.CityModel;
import com.fendatix.didibaba.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Issue 2: the app's start, from App.onCreate to the main hub. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {

  @Test
  public void appCachesTheBackendsCities() {
    idle(0);
    List<CityModel> cities = App.getCachedCityList();
    assertEquals(2, cities.size());
    assertEquals("杭州", cities.get(0).city);
    assertEquals("上海", cities.get(1).city);
  }
}
