package com.test;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest
{
	@BeforeClass
	public static void up() throws Exception
	{
		App.start();
	}

	@Test
	public void startReachesTheHomePage() throws Exception
	{
		FormScreen home = (FormScreen) App.current();
		assertNotNull(home);
	}
}
