package com.db.update;

import com.db.conexion.PoolConexion;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Esta clase permite hacer modificaciones o actualizaciones de filas de una
 * tabla de base de datos.
 * 
 * @see com.db.conexion.PoolConexion
 */

public class Modify extends PoolConexion
{

	/**
	 * Holds the statement of the most recent update so that closeConex can close it.
	 */
	private Statement sentencia;

	private ResultSet rs;

	/**
	 * 
	 * @throws IOException
	 *             Necesario
	 */
	public Modify() throws IOException
	{
		super();
	}

	/**
	 * 
	 * @param path
	 *            Requiere el parámetro referente al fichero donde se
	 *            configurará la conexión.
	 * @throws IOException
	 */
	public Modify(String path) throws IOException
	{
		super(path);
	}

	/**
	 * Passes the configuration file path and the property names on to PoolConexion.
	 */
	public Modify(String path, Vector propName)
			throws IOException
	{
		super(path, propName);
	}

	/**
	 * Actualiza un campo dada la tabla, clave primaria, valor clave primaria,
	 * campo destino, y valor destino, enviando la información en formato
	 * <b>String</b>.
	 * 
	 * @param table
	 *            Nombre de la tabla.
	 * @param primeKey
	 *            Columna clave primaria.
	 * @param valKey
	 *            Valor clave primaria.
	 * @param camp
	 *            Columna destino.
	 * @param val
	 *            Valor a actualizar.
	 * @throws SQLException
	 */
	public void updateFieldString(String table, String primeKey,
			String valKey, String camp, String val)
			throws SQLException
	{
		// Los valores se pasan como parámetros; tabla y columnas van en el texto
		PreparedStatement ps = super.getConex().prepareStatement(
				"UPDATE " + table + " SET " + camp + " = ? WHERE " + primeKey
						+ " = ?",
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
		// Only the latest statement is kept, so closeConex closes the one from the most recent
		// call.
		sentencia = ps;
		ps.setString(1, val);
		// The key value is always bound as text, whatever the type of the key column, in every
		// updateField method.
		ps.setString(2, valKey);
		// If no row has the given key value, the update changes nothing and raises no error,
		// because the affected-row count is never read.
		ps.execute();
	}

	/**
	 * Actualiza un campo dada la tabla, clave primaria, valor clave primaria,
	 * campo destino, y valor destino, enviando la información en formato
	 * <b>int</b>.
	 * 
	 * @param table
	 *            Nombre de la tabla.
	 * @param primeKey
	 *            Columna clave primaria.
	 * @param valKey
	 *            Valor clave primaria.
	 * @param camp
	 *            Columna destino.
	 * @param val
	 *            Valor a actualizar.
	 * @throws SQLException
	 */
	public void updateFieldInteger(String table, String primeKey,
			String valKey, String camp, int val)
			throws SQLException
	{
		PreparedStatement ps = super.getConex().prepareStatement(
				"UPDATE " + table + " SET " + camp + " = ? WHERE " + primeKey
						+ " = ?;",
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
		sentencia = ps;
		ps.setInt(1, val);
		ps.setString(2, valKey);
		ps.execute();

	}

	/**
	 * Actualiza un campo dada la tabla, clave primaria, valor clave primaria,
	 * campo destino, y valor destino, enviando la información en formato
	 * <b>double</b>.
	 * 
	 * @param table
	 *            Nombre de la tabla.
	 * @param primeKey
	 *            Columna clave primaria.
	 * @param valKey
	 *            Valor clave primaria.
	 * @param camp
	 *            Columna destino.
	 * @param val
	 *            Valor a actualizar.
	 * @throws SQLException
	 */
	public void updateFieldDouble(String table, String primeKey, String valKey,
			String camp, double val) throws SQLException
	{
		PreparedStatement ps = super.getConex().prepareStatement(
				"UPDATE " + table + " SET " + camp + " = ? WHERE " + primeKey
						+ " = ?",
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
		sentencia = ps;
		ps.setDouble(1, val);
		ps.setString(2, valKey);
		ps.execute();

	}

	/**
	 * Actualiza un campo dada la tabla, clave primaria, valor clave primaria,
	 * campo destino, y valor destino, enviando la información en formato
	 * <b>java.sql.Date</b>.
	 * 
	 * @param table
	 *            Nombre de la tabla.
	 * @param primeKey
	 *            Columna clave primaria.
	 * @param valKey
	 *            Valor clave primaria.
	 * @param camp
	 *            Columna destino.
	 * @param val
	 *            Valor a actualizar.
	 * @throws SQLException
	 * @see java.sql.Date
	 */
	public void updateFieldDate(String table, String primeKey, String valKey,
			String camp, Date val) throws SQLException
	{
		PreparedStatement ps = super.getConex().prepareStatement(
				"UPDATE " + table + " SET " + camp + " = ? WHERE " + primeKey
						+ " = ?",
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
		sentencia = ps;
		ps.setDate(1, val);
		ps.setString(2, valKey);
		ps.execute();

	}

	/**
	 * Actualiza un campo dada la tabla, clave primaria, valor clave primaria,
	 * campo destino, y valor destino, enviando la información en formato
	 * <b>java.sql.Blob</b>.
	 * 
	 * @param table
	 *            Nombre de la tabla.
	 * @param primeKey
	 *            Columna clave primaria.
	 * @param valKey
	 *            Valor clave primaria.
	 * @param camp
	 *            Columna destino.
	 * @param val
	 *            Valor a actualizar.
	 * @throws SQLException
	 * @see java.sql.Blob
	 */
	public void updateFieldBlob(String table, String primeKey, String valKey,
			String camp, Blob val) throws SQLException
	{
		PreparedStatement ps = super.getConex().prepareStatement(
				"UPDATE " + table + " SET " + camp + " = ? WHERE " + primeKey
						+ " = ?",
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
		sentencia = ps;
		// Blob positions start at 1, so this copies the value from its first byte. The length is
		// cast to int, so val must not be null and must be no longer than Integer.MAX_VALUE bytes
		// for the whole value to be copied.
		ps.setBytes(1, val.getBytes(1, (int) val.length()));
		ps.setString(2, valKey);
		ps.execute();

	}

	/**
	 * Actualiza un campo dada la tabla, clave primaria, valor clave primaria,
	 * campo destino, y valor destino, enviando la información en formato
	 * <b>boolean</b>.
	 * 
	 * @param table
	 *            Nombre de la tabla.
	 * @param primeKey
	 *            Columna clave primaria.
	 * @param valKey
	 *            Valor clave primaria.
	 * @param camp
	 *            Columna destino.
	 * @param val
	 *            Valor a actualizar.
	 * @throws SQLException
	 */
	public void updateFieldBoolean(String table, String primeKey,
			String valKey, String camp, boolean val)
			throws SQLException
	{
		PreparedStatement ps = super.getConex().prepareStatement(
				"UPDATE " + table + " SET " + camp + " = ? WHERE " + primeKey
						+ " = ?",
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
		sentencia = ps;
		ps.setBoolean(1, val);
		ps.setString(2, valKey);
		ps.execute();

	}

	/**
	 * 
	 * @param query
	 *            Envio de la sentencia completa de actualización.
	 * @throws SQLException
	 */
	public void updateQuery(String query) throws SQLException
	{
		// The query text runs exactly as given. The scroll and update options only shape a result
		// set, and none is read here.
		sentencia = super.getConex().createStatement(
				ResultSet.TYPE_SCROLL_SENSITIVE,
				ResultSet.CONCUR_UPDATABLE);
		sentencia.execute(query);

	}

	/**
	 * Es necesario la ejecución de este método para cerrar la conexión.
	 * @throws SQLException 
	 */
	@Override
	public void closeConex() throws SQLException
	{
		// This is null when no update ran on this object before closing.
		if (sentencia != null)
			sentencia.close();
		if (rs != null)
			rs.insertRow();
		// The parent connection is closed last, after the statement that was created on it.
		super.closeConex();
	}

}
