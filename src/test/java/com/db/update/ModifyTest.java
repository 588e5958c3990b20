/*
 * Checks that Modify changes one column of the row chosen by a key column and value, for each
 * supported type, and that updateQuery runs a full statement as given. Each test gets a fresh
 * two-row modify_t table, and the Modify connection is closed before the table is dropped.
 */
package com.db.update;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.db.TestDb;

import java.sql.Date;
import java.util.List;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModifyTest {
	private static final String LEER = "SELECT id, nombre, cantidad, precio, fecha, CAST(foto AS CHAR),"
			+" activo FROM modify_t ORDER BY id";
	private Modify m;

	@BeforeEach
	void crearTabla() throws Exception{
		TestDb.exec("DROP TABLE IF EXISTS modify_t", "CREATE TABLE modify_t (id VARCHAR(5) PRIMARY KEY,"
				+" nombre VARCHAR(20), cantidad INT, precio DOUBLE, fecha DATE, foto BLOB, activo BOOLEAN)",
				"INSERT INTO modify_t VALUES ('a','uno',1,1.5,'2026-01-01','x',0), ('b','dos',2,2.5,'2026-01-02','y',0)");
		m = new Modify(TestDb.PATH);
	}

	@AfterEach
	void borrarTabla() throws Exception{
		m.closeConex();
		TestDb.exec("DROP TABLE modify_t");
	}

	@Test
	void actualizaCadaTipoEnLaFilaDeLaClave() throws Exception{
		// The arguments are table, key column, key value, target column and new value. Every call
		// targets row b, so row a must come back unchanged.
		m.updateFieldString("modify_t", "id", "b", "nombre", "tres");
		m.updateFieldInteger("modify_t", "id", "b", "cantidad", 3);
		m.updateFieldDouble("modify_t", "id", "b", "precio", 3.5);
		m.updateFieldDate("modify_t", "id", "b", "fecha", Date.valueOf("2026-03-03"));
		m.updateFieldBlob("modify_t", "id", "b", "foto", new SerialBlob("z".getBytes()));
		m.updateFieldBoolean("modify_t", "id", "b", "activo", true);
		assertEquals(List.of("a|uno|1|1.5|2026-01-01|x|0", "b|tres|3|3.5|2026-03-03|z|1"), TestDb.rows(LEER));
	}

	@Test
	void ejecutaLaSentenciaCompleta() throws Exception{
		// The WHERE clause matches only row b, whose cantidad 2 becomes 12 and whose nombre
		// becomes otro.
		m.updateQuery("UPDATE modify_t SET cantidad = cantidad + 10, nombre = 'otro' WHERE cantidad > 1");
		assertEquals(List.of("a|uno|1|1.5|2026-01-01|x|0", "b|otro|12|2.5|2026-01-02|y|0"), TestDb.rows(LEER));
	}
}
