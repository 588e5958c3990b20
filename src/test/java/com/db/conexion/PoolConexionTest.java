/*
 * Checks three ways of finding connection settings. Query is given a file path. Erase is given the
 * path plus the list of key names to read. PoolConexion's no-argument constructor uses a fixed
 * file and writes it with default values when the file is absent. The file is deleted after every
 * test, so each test starts without it.
 */
package com.db.conexion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.db.TestDb;
import com.db.delete.Erase;
import com.db.report.Query;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PoolConexionTest {
	// The no-argument constructor's file: on Linux, this literal name in the working directory
	private static final File PORDEFECTO = new File("c:\\PoolConexion.properties");

	@AfterEach
	void borrarArchivo(){
		PORDEFECTO.delete();
	}

	@Test
	void conectaConRutaOConNombresYCierraTodo() throws Exception{
		Query porRuta = new Query(TestDb.PATH);
		// The key names follow driver, URL, user, password order, matching the keys in the shared
		// settings file.
		Erase porNombres = new Erase(TestDb.PATH, new Vector<>(List.of(
				"jdbc.driverClassName", "jdbc.url", "jdbc.username", "jdbc.password")));
		assertTrue(porNombres.getConex().isValid(2));
		porNombres.closeConex();
		assertTrue(porNombres.getConex().isClosed());
		// The result set is still open when closeConex runs, and the test expects closing the
		// connection to close it as well.
		ResultSet rs = porRuta.getRegistryByQuery("SELECT 1");
		porRuta.closeConex();
		assertTrue(rs.isClosed());
		assertTrue(porRuta.getConex().isClosed());
	}

	@Test
	void sinArgumentoLeeYUsaElArchivo() throws Exception{
		Properties prop = TestDb.settings();
		try(Writer w = new FileWriter(PORDEFECTO)){
			// Copies the shared settings under the Driver, URL, User and Pass keys that the
			// no-argument constructor reads, so it reaches the test database.
			w.write("Driver="+prop.getProperty("jdbc.driverClassName")+"\nURL="+prop.getProperty("jdbc.url")
					+"\nUser="+prop.getProperty("jdbc.username")+"\nPass="+prop.getProperty("jdbc.password")+"\n");
		}
		PoolConexion p = new PoolConexion();
		assertTrue(p.getConex().isValid(2));
		p.closeConex();
	}

	@Test
	void sinArchivoLoEscribeConLosValoresPorDefecto() throws Exception{
		// Connecting to sap as root/root fails here: the constructor throws, after writing the file
		assertThrows(IOException.class, PoolConexion::new);
		// The constructor failed, but the file must still exist and hold these four defaults under
		// the same keys.
		Properties escrito = new Properties();
		try(InputStream in = new FileInputStream(PORDEFECTO)){
			escrito.load(in);
		}
		List<String> porDefecto = List.of("com.mysql.jdbc.Driver", "jdbc:mysql://localhost:3306/sap", "root", "root");
		assertEquals(porDefecto, List.of(escrito.getProperty("Driver"), escrito.getProperty("URL"),
				escrito.getProperty("User"), escrito.getProperty("Pass")));
	}
}
