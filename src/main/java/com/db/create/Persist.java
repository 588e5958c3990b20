/*
 * Inserts one row into a table through an updatable, scrollable result set on the inherited
 * connection. beginConexion runs SELECT * on the table and moves to the insert row. The saveField*
 * methods then set column values on that row by column name. The row is written only in
 * closeConex, just before the statement and the connection are closed. So the needed order is
 * beginConexion, any saveField* calls, then closeConex.
 */
package com.db.create;

import com.db.conexion.PoolConexion;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Persist extends PoolConexion{
	
	private Statement sentencia;
	private ResultSet rs;
	
	public Persist() throws IOException{
		super();
	}
	public Persist(String path)throws IOException{
		super(path);
	}
	public Persist(String path, Vector propName)throws IOException{
		super(path, propName);
	}
	
	public void beginConexion(String table) throws SQLException{
		try {
			sentencia = getConex().createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_UPDATABLE);					
			// The table name is joined into the SQL text. The full SELECT serves only to get an
			// updatable result set tied to the table's columns.
			rs = sentencia.executeQuery("SELECT * FROM "+table);
			rs.moveToInsertRow();
		} catch (SQLException e) {
			// rs is cleared on failure so that closeConex skips insertRow for a table that never
			// opened.
			rs = null;
			throw new SQLException("Error al iniciar la Tabla. "+e.getMessage(), e);
		}		
	}
	
	/**
	 * Until beginConexion succeeds, rs is null and each saveField* call throws
	 * NullPointerException.
	 */
	public void saveFieldString(String field, String value) throws SQLException{
		rs.updateString(field, value);			
	}
	
	public void saveFieldInteger(String field, int value) throws SQLException{
		rs.updateInt(field, value);
		
	}
	public void saveFieldDouble(String field, double value) throws SQLException{
		rs.updateDouble(field, value);
	}
	public void saveFieldDate(String field, Date value) throws SQLException{
		rs.updateDate(field, value);
	}
	public void saveFieldBlob(String field, Blob value)throws SQLException{
		rs.updateBlob(field, value);
	}
	public void saveFieldByte(String field, byte[] value)throws SQLException{
		rs.updateBytes(field, value);
	}
	public void saveFieldBoolean(String field, boolean value)throws SQLException{
		rs.updateBoolean(field, value);
	}
	// Inserts the row prepared by the saveField* calls before closing
	public void closeConex()throws SQLException{
		if(rs!=null){
			rs.insertRow();
		}
		if(sentencia!=null){
			sentencia.close();
		}
		super.closeConex();
	}
}
