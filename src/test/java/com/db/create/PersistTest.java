/*
 * Checks that Persist collects one row through typed save calls after beginConexion names the
 * table, and writes the row only when closeConex is called. Each test gets a fresh persist_t
 * table. The binary columns are cast to text on reading, so expected rows compare as plain
 * strings.
 */
package com.db.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.db.TestDb;

import java.sql.Date;
import java.sql.SQLException;
import java.util.List;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PersistTest {
	private static final String LEER = "SELECT id, nombre, precio, fecha, CAST(foto AS CHAR),"
			+" CAST(datos AS CHAR), activo FROM persist_t ORDER BY id";

	@BeforeEach
	void crearTabla() throws Exception{
		TestDb.exec("DROP TABLE IF EXISTS persist_t", "CREATE TABLE persist_t (id INT PRIMARY KEY,"
				+" nombre VARCHAR(20), precio DOUBLE, fecha DATE, foto BLOB, datos VARBINARY(8), activo BOOLEAN)");
	}

	@AfterEach
	void borrarTabla() throws Exception{
		TestDb.exec("DROP TABLE persist_t");
	}

	/**
	 * Values come from id: id 2 gives price 2.5, photo bytes foto2, data bytes dato2 and activo
	 * false. The day of the date is the id itself, so id must be 1 to 9.
	 */
	private Persist preparar(int id, String nombre) throws Exception{
		Persist p = new Persist(TestDb.PATH);
		p.beginConexion("persist_t");
		p.saveFieldInteger("id", id);
		p.saveFieldString("nombre", nombre);
		p.saveFieldDouble("precio", id+0.5);
		p.saveFieldDate("fecha", Date.valueOf("2026-01-0"+id));
		p.saveFieldBlob("foto", new SerialBlob(("foto"+id).getBytes()));
		p.saveFieldByte("datos", ("dato"+id).getBytes());
		p.saveFieldBoolean("activo", id==1);
		return p;
	}

	@Test
	void insertaCadaFilaAlCerrar() throws Exception{
		Persist primera = preparar(1, "uno");
		Persist segunda = preparar(2, "dos");
		// Both objects are filled but not yet closed, so nothing may have been inserted.
		assertEquals(List.of(), TestDb.rows(LEER));
		primera.closeConex();
		segunda.closeConex();
		// activo true for id 1 reads back as 1, and false as 0.
		assertEquals(List.of("1|uno|1.5|2026-01-01|foto1|dato1|1", "2|dos|2.5|2026-01-02|foto2|dato2|0"),
				TestDb.rows(LEER));
	}

	@Test
	void sinTablaOSinClaveFallaAlEmpezarYCierra() throws Exception{
		TestDb.exec("DROP TABLE IF EXISTS persist_sin_clave", "CREATE TABLE persist_sin_clave (id INT)");
		for(String tabla : List.of("no_existe", "persist_sin_clave")){
			Persist p = new Persist(TestDb.PATH);
			// beginConexion must throw both for a missing table and for a table without a primary
			// key, and closeConex must still complete afterwards.
			assertThrows(SQLException.class, () -> p.beginConexion(tabla));
			p.closeConex();
		}
		TestDb.exec("DROP TABLE persist_sin_clave");
	}
}
