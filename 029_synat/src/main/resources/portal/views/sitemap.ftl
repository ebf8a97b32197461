<?xml version="1.0" encoding="UTF-8"?>
<urlset xmlns="http://www.sitemaps.org/schemas/sitemap/0.9">
<#list ["/", "/resource_page", "/collections", "/groups", "/people", "/search/simple", "/user/register", "/login"] as path>
<url><loc>${portalUrl}${path}</loc></url>
</#list>
</urlset>
