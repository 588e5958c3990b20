/*
 * Checks Query's read methods against two tables created once for the class. query_t holds four
 * people with cities, inserted out of id order, and query_c maps each city to a country. A new
 * Query is opened before each test and closed after it. Each result set returned is turned into
 * strings by TestDb.rows for comparison.
 */
package com.db.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.db.TestDb;

import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QueryTest {
	private Query q;

	@BeforeAll
	static void crearTablas() throws Exception{
		TestDb.exec("DROP TABLE IF EXISTS query_t, query_c",
				"CREATE TABLE query_t (id INT PRIMARY KEY, nombre VARCHAR(20), ciudad VARCHAR(20))",
				"INSERT INTO query_t VALUES (3,'lima','lima'), (1,'ana','lima'), (4,'eva','lima'), (2,'luis','quito')",
				"CREATE TABLE query_c (ciudad VARCHAR(20) PRIMARY KEY, pais VARCHAR(20))",
				"INSERT INTO query_c VALUES ('lima','peru'), ('quito','ecuador')");
	}

	@AfterAll
	static void borrarTablas() throws Exception{
		TestDb.exec("DROP TABLE query_t, query_c");
	}

	@BeforeEach
	void abrir() throws Exception{
		q = new Query(TestDb.PATH);
	}

	@AfterEach
	void cerrar() throws Exception{
		q.closeConex();
	}

	private static Vector<String> v(String... s){
		return new Vector<>(List.of(s));
	}

	@Test
	void leeLaHoraDelServidor() throws Exception{
		// The server clock is read through a separate connection, and getCurrentTime must agree
		// with it within five seconds.
		Timestamp servidor = Timestamp.valueOf(TestDb.rows("SELECT NOW()").get(0));
		assertTrue(Math.abs(q.getCurrentTime().getTime()-servidor.getTime()) < 5000);
	}

	@Test
	void leeTodaLaTablaEnOrden() throws Exception{
		// The second argument acts as the ordering, so id DESC lists ids 4 down to 1.
		assertEquals(List.of("4|eva|lima", "3|lima|lima", "2|luis|quito", "1|ana|lima"),
				TestDb.rows(q.getAllTable("query_t", "id DESC")));
	}

	@Test
	void leeLasColumnasConUnValorPorCampo() throws Exception{
		// The arguments are table, columns to return, condition fields, their values by position,
		// and the ordering. Only id 4 has city lima and name eva.
		assertEquals(List.of("4|eva"),
				TestDb.rows(q.getRegistry("query_t", v("id", "nombre"), v("ciudad", "nombre"), v("lima", "eva"), "id")));
	}

	@Test
	void leeLasColumnasConElMismoValorEnTodosLosCampos() throws Exception{
		// One value is matched against both fields, and only id 3 has both nombre and ciudad equal
		// to lima.
		assertEquals(List.of("3"), TestDb.rows(q.getRegistry("query_t", v("id"), v("nombre", "ciudad"), "lima", "id")));
	}

	@Test
	void leeConTodasOAlgunaDeLasCondiciones() throws Exception{
		// Conditions are raw SQL fragments. With AND, city lima and id above 1 leaves 3 and 4.
		// With OR, name luis or id 1 gives 1 and 2.
		assertEquals(List.of("3", "4"),
				TestDb.rows(q.getRegistryByConditionAND("query_t", v("id"), v("ciudad = 'lima'", "id > 1"), "id")));
		assertEquals(List.of("1", "2"),
				TestDb.rows(q.getRegistryByConditionOR("query_t", v("id"), v("nombre = 'luis'", "id = 1"), "id")));
	}

	@Test
	void ejecutaCualquierConsulta() throws Exception{
		assertEquals(List.of("ana", "luis"), TestDb.rows(q.getRegistryByQuery("SELECT nombre FROM query_t WHERE id < 3 ORDER BY id")));
	}

	@Test
	void buscaConUnPatronEnTodosLosCampos() throws Exception{
		// The regular expression is tried on each field, and a match on either one is enough:
		// quito brings in 2 and eva brings in 4.
		assertEquals(List.of("2", "4"), TestDb.rows(q.searchRegistry("query_t", v("id"), v("nombre", "ciudad"), "^q|^e", "id")));
	}

	@Test
	void buscaConUnPatronPorCampo() throws Exception{
		// Each pattern goes with the field at its position: nombre starting with a picks 1, ciudad
		// starting with q picks 2, and either match is enough.
		assertEquals(List.of("1", "2"),
				TestDb.rows(q.searchRegistry("query_t", v("id"), v("nombre", "ciudad"), v("^a", "^q"), "id")));
	}

	@Test
	void leeFilasUnidasDeVariasTablas() throws Exception{
		// The first condition joins the tables and the second keeps ids below 3. The qualified
		// names are needed because both tables have a ciudad column.
		assertEquals(List.of("ana|peru", "luis|ecuador"), TestDb.rows(q.getRegistryFromTables(v("query_t", "query_c"),
				v("query_t.nombre", "query_c.pais"), v("query_t.ciudad = query_c.ciudad", "query_t.id < 3"), "query_t.id")));
	}
}
