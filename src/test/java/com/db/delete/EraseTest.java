/*
 * Checks both forms of deleteRegistry against a four-row table holding every a,b pair of 1 and 2,
 * rebuilt before each test. The Erase connection is closed before the table is dropped.
 */
package com.db.delete;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.db.TestDb;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EraseTest {
	private static final String LEER = "SELECT a, b FROM erase_t ORDER BY a, b";
	private static final Vector<String> CAMPOS = new Vector<>(List.of("a", "b"));
	private Erase e;

	@BeforeEach
	void crearTabla() throws Exception{
		TestDb.exec("DROP TABLE IF EXISTS erase_t", "CREATE TABLE erase_t (a VARCHAR(5), b VARCHAR(5))",
				"INSERT INTO erase_t VALUES ('1','1'), ('1','2'), ('2','1'), ('2','2')");
		e = new Erase(TestDb.PATH);
	}

	@AfterEach
	void borrarTabla() throws Exception{
		e.closeConex();
		TestDb.exec("DROP TABLE erase_t");
	}

	@Test
	void borraLasFilasConUnValorPorCampo() throws Exception{
		// Fields pair with values by position, so only the row with a = 1 and b = 2 goes.
		e.deleteRegistry("erase_t", CAMPOS, new Vector<>(List.of("1", "2")));
		assertEquals(List.of("1|1", "2|1", "2|2"), TestDb.rows(LEER));
	}

	@Test
	void borraLasFilasConElMismoValorEnTodosLosCampos() throws Exception{
		// The one value applies to every field, so only the row with a = 2 and b = 2 goes.
		e.deleteRegistry("erase_t", CAMPOS, "2");
		assertEquals(List.of("1|1", "1|2", "2|1"), TestDb.rows(LEER));
	}
}
