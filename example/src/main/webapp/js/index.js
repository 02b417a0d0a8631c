console.log("csiuicore: index.js loaded");
